/*
 * Maps advertised names to device type codes and drawables, and translates between a thermometer's
 * byte frames and the GallelorDevice and Probe model. parse decodes an incoming frame into Celsius
 * readings and targets for two probes, updates the device's unit and alarm flags, and adds or
 * removes live-data rows through the SQLiteManager singleton. convert builds the outgoing frame
 * from the wanted targets. It therefore needs the two probes that the first parse creates, and
 * that first parse also seeds the wanted values.
 */
package com.gallelor.util;

import com.gallelor.R;
import com.gallelor.database.SQLiteManager;
import com.gallelor.entity.EntLiveData;
import com.gallelor.model.GallelorDevice;
import com.gallelor.model.InitProperties;
import com.gallelor.model.Probe;

import java.util.ArrayList;

public class GallelorDeviceHelper {

    private static final String TAG = GallelorDeviceHelper.class.getSimpleName();

    public static final String Blazing = "Blazing";
    public static final String BTH01 = "BTH01";
    public static final String BTH01J = "BTH01J";
    public static final String BTH02 = "BTH02";
    public static final String Mliter = "Mliter";
    public static final String Spark = "Spark";
    public static final String Grillsmart = "Grillsmart";
    public static final String TECHFIRE = "TECHFIRE";
    public static final String Primaster = "PRIMASTER TQ-T-502";
    public static final String Blaze = "Blaze";
    public static final String Primaster_01J = "Primaster BTH01J";


    // Device types: 0 = Blaze, 1 = Primaster TQ-T-502, 2 = Spark, 3 = Primaster BTH01J
    public static int getDeviceType(String deviceName){
        // The first test and the Blaze test match substrings case-sensitively, while every other
        // test needs the whole name to equal a constant, ignoring case. For example, "Blaze Pro"
        // gives BLAZE, "techfire" gives BLAZING, and an unmatched name also gives BLAZE. A null
        // name throws.
        if(deviceName.contains(Primaster_01J))
            return GallelorDevice.PRIMASTER;
        else if(deviceName.contains(Blaze) || deviceName.equalsIgnoreCase(BTH01)){
            return GallelorDevice.BLAZE;
        }else if(deviceName.equalsIgnoreCase(Blazing) || deviceName.equalsIgnoreCase(Mliter) || deviceName.equalsIgnoreCase(Primaster) ||
                deviceName.equalsIgnoreCase(TECHFIRE) || deviceName.equalsIgnoreCase(BTH01J)){
            return GallelorDevice.BLAZING;
        }else if(deviceName.equalsIgnoreCase(Spark) || deviceName.equalsIgnoreCase(Grillsmart) || deviceName.equalsIgnoreCase(BTH02)){
            return GallelorDevice.SPARK;
        }else
            return GallelorDevice.BLAZE;
    }

    /**
     * Builds the 6-byte write frame. The device must already hold at least two probes. Each
     * wanted target (kept in Celsius) is sent in the unit the device reports in, low byte first.
     * Byte 4 carries the alarm flag in bit 1, and byte 5 is the sum of bytes 0 to 4 truncated to
     * 8 bits. For targets 60 and 70 with the alarm on, the frame is 60,0,70,0,2,132, where 132 is
     * stored as the signed byte -124.
     */
    public static byte[] convert(GallelorDevice device){
        int probe0Temp = device.getProbes().get(0).getWantedTargetTempDevice();
        int probe1Temp = device.getProbes().get(1).getWantedTargetTempDevice();
        // isCUnit holds the unit from the last parsed frame, so targets go out in the device's own
        // scale. A 60 °C target becomes 140 on a Fahrenheit device, and parse turns that back into
        // 60.
        if (!device.isCUnit()) {
            probe0Temp = TempUtils.convertCToF(probe0Temp);
            probe1Temp = TempUtils.convertCToF(probe1Temp);
        }
        byte[] bytes = {0, 0, 0, 0, 0, 0};
        bytes[0] = (byte) (probe0Temp & 0xFF);
        // Masking the int keeps two's-complement bytes for negatives; e.g. -10 goes out as F6 then
        // FF, which parse reads back as -10.
        bytes[1] = (byte) ((probe0Temp & 0xFF00) >> 8);
        bytes[2] = (byte) (probe1Temp & 0xFF);
        bytes[3] = (byte) ((probe1Temp & 0xFF00) >> 8);
        // Only bit 1 (value 2) is used, the same bit parse reads from byte 8 of incoming frames.
        bytes[4] = (byte)((device.isWantedAlarmActive() ? (byte)1 : (byte)0) << 1);
        bytes[5] = (byte) (bytes[0] + bytes[1] + bytes[2] + bytes[3] + bytes[4]);
        return bytes;
    }

    /**
     * Expects at least 9 bytes, with the low byte first in each pair. Bytes 0-1 and 2-3 are the
     * probe readings, 4-5 and 6-7 are their targets, and byte 8 holds flags. A shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    public static void parse(final GallelorDevice device, final byte[] data) {
        ArrayList<Probe> probes;
        Probe probe0, probe1;
        // With no list yet, two new probes are built and added below. An existing list must
        // already hold two probes, which are updated in place.
        if (device.getProbes() == null) {
            probes = new ArrayList<>();
            probe0 = new Probe();
            probe1 = new Probe();
        } else {
            probes = device.getProbes();
            probe0 = probes.get(0);
            probe1 = probes.get(1);
        }

        boolean isAlarmActive, isCUnit;
        // Masking with 0x02 leaves 0 or 2, so this is true exactly when bit 1 is set.
        if((data[8] & 0x02) > 1 ){
            isAlarmActive = true;
        }else {
            isAlarmActive = false;
        }

        // A clear bit 0 means the device reports in Celsius.
        if((data[8] & 0x01) == 0){
            isCUnit = true;
        }else {
            isCUnit = false;
        }

        //region parse temp probe0
        if ((data[0] & 0xFF) == 0xFF ) { //not connected
            // A low byte of 0xFF marks the probe unplugged: it goes inactive, and its stored live
            // data for this address and probe 0 is deleted.
            probe0.setActive(false);
            //remove live data
            SQLiteManager.getInstance().removeLiveData(device.getMacAddr(), 0);
        } else {
            int probe0Temp = ((data[1] & 0XFF) << 8) + (data[0] & 0XFF);

            // Only a high byte of 0xFF is treated as negative; e.g. bytes F6, FF give 65526, and
            // minus 65536 that is -10.
            if((data[1] & 0XFF) == 0xFF){
                //negative
                probe0Temp = probe0Temp - 65536;
            }

            // Fahrenheit readings are converted so that the model and the database hold Celsius.
            if( ! isCUnit ){
                probe0Temp = TempUtils.convertFToC(probe0Temp);
            }

            EntLiveData entLiveData = new EntLiveData();
            entLiveData.setDeviceAddr(device.getMacAddr());
            entLiveData.setProbeNumber(0);
            entLiveData.setTimeStamp(System.currentTimeMillis());
            entLiveData.setTemp(probe0Temp);

            //set data for probe
            probe0.setActive(true);
            probe0.setCurrentTemp(probe0Temp);
            // The first connected reading records its time and temperature once; later readings
            // leave those properties alone.
            if(! probe0.getInitProperties().isCaptured()){
                InitProperties initProperties = new InitProperties(System.currentTimeMillis(), probe0Temp);
                probe0.setInitProperties(initProperties);
                probe0.getInitProperties().setCaptured(true);
            }
            // Each connected reading adds a row stamped with the current time.
            SQLiteManager.getInstance().addLiveData(entLiveData);
        }
        //endregion

        //region parse temp probe1
        if ((data[2] & 0XFF) == 0xFF) { //not connected
            probe1.setActive(false);
            SQLiteManager.getInstance().removeLiveData(device.getMacAddr(), 1);
        } else {
            // Decoded exactly like probe 0, from bytes 2 and 3, under probe number 1.
            int probe1Temp = ((data[3] & 0XFF) << 8) + (data[2] & 0XFF);

            if((data[3] & 0XFF) == 0xFF){
                //negative
                probe1Temp = probe1Temp - 65536;
            }
            if( ! isCUnit ){
                probe1Temp = TempUtils.convertFToC(probe1Temp);
            }

            EntLiveData entLiveData = new EntLiveData();
            entLiveData.setDeviceAddr(device.getMacAddr());
            entLiveData.setProbeNumber(1);
            entLiveData.setTimeStamp(System.currentTimeMillis());
            entLiveData.setTemp(probe1Temp);

            //set data for probe
            probe1.setActive(true);
            probe1.setCurrentTemp(probe1Temp);

            if(! probe1.getInitProperties().isCaptured()){
                InitProperties initProperties = new InitProperties(System.currentTimeMillis(), probe1Temp);
                probe1.setInitProperties(initProperties);
                probe1.getInitProperties().setCaptured(true);
            }
            SQLiteManager.getInstance().addLiveData(entLiveData);
        }
        //endregion

        //region target temp
        int probe0TargetTemp = ((data[5] & 0XFF) << 8) + (data[4] & 0XFF);
        // Targets are read as unsigned 16-bit values with no negative or unplugged check, then
        // brought to Celsius like the readings.
        int probe1TargetTemp = ((data[7] & 0XFF) << 8) + (data[6] & 0XFF);
        if( ! isCUnit ){
            probe0TargetTemp = TempUtils.convertFToC(probe0TargetTemp);
            probe1TargetTemp = TempUtils.convertFToC(probe1TargetTemp);
        }
        probe0.setTargetTempDevice(probe0TargetTemp);
        probe1.setTargetTempDevice(probe1TargetTemp);
        //endregion


        //region others
        device.setCUnit(isCUnit);
        device.setDeviceAlarmActive(isAlarmActive);
        //endregion

        if (probes.size() == 0) {
            // Only a freshly built list is empty here. Its wanted targets and alarm copy the
            // device's values, so a later convert sends them back unchanged unless they are
            // altered first.
            probes.add(0, probe0);
            probes.add(1, probe1);
            //region set target to device
            probe0.setWantedTargetTempDevice(probe0.getTargetTempDevice());
            probe1.setWantedTargetTempDevice(probe1.getTargetTempDevice());
            device.setWantedAlarmActive(isAlarmActive);
            //endregion
        } else {
            // This stores the same objects back; the edits above were already made on the shared
            // probes.
            probes.set(0, probe0);
            probes.set(1, probe1);
        }

        device.setProbes(probes);

    }


    /**
     * Unknown type codes get the same drawable as BLAZE.
     */
    public static int getDeviceImage(int deviceType){
        switch (deviceType){
            case GallelorDevice.BLAZE:
                return R.drawable.img_device_one;
            case GallelorDevice.BLAZING:
                return R.drawable.img_device_two;
            case GallelorDevice.SPARK:
                return R.drawable.img_device_three;
            case GallelorDevice.PRIMASTER:
                return R.drawable.img_device_four;
            default:
                return R.drawable.img_device_one;
        }
    }


}
