package dalvozo.tianxiaoai.pinyintest.androidRecorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

// 录音并计算音量（分贝），每秒约十次发给Handler，msg.obj为Double
public class AudioRecordDemo {
    private static final int SAMPLE_RATE_IN_HZ = 8000;
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    private volatile Thread recordThread;
    private Handler mHandler;

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Only one recording thread runs at a time. A call made while one is running does nothing.
     */
    public synchronized void getNoiseLevel(Context context) {
        if (recordThread != null) {
            return;
        }
        recordThread = new Thread(this::record);
        recordThread.start();
    }

    public synchronized void stopGetNoiseLevel() {
        // Clearing the field ends the loop in record() after its current read and sleep, and that
        // thread then stops and releases the recorder itself.
        recordThread = null;
    }

    private void record() {
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        audioRecord.startRecording();
        short[] buffer = new short[BUFFER_SIZE];
        // A thread that is no longer recordThread leaves the loop. A stop followed quickly by a
        // start therefore never leaves two loops sending.
        while (recordThread == Thread.currentThread()) {
            int r = audioRecord.read(buffer, 0, BUFFER_SIZE);
            if (r > 0) {
                double sum = 0;
                for (int i = 0; i < r; i++) {
                    // The product of two shorts is an int of at most 32768² = 1,073,741,824, so it
                    // cannot overflow before being added to the double.
                    sum += buffer[i] * buffer[i];
                }
                // 平方的平均值取对数，静音时为0分贝
                double volume = 10 * Math.log10(Math.max(sum / r, 1));
                mHandler.sendMessage(mHandler.obtainMessage(0, volume));
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        audioRecord.stop();
        audioRecord.release();
    }
}
