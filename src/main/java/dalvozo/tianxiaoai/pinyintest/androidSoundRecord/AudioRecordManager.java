package dalvozo.tianxiaoai.pinyintest.androidSoundRecord;

public class AudioRecordManager {
    private static AudioRecordManager instance;

    /**
     * The instance is created on first use. The method is synchronized so that two threads cannot
     * each create one.
     */
    public static synchronized AudioRecordManager getInstance() {
        if (instance == null) {
            instance = new AudioRecordManager();
        }
        return instance;
    }
}
