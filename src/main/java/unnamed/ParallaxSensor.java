package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns the phone's tilt (accelerometer) into the parallax offset: targetX/targetY follow the tilt
 * within ±0.5, and the renderer eases currentX/currentY towards them every frame. Without a
 * sensor the offset stays centred.
 */
public final class ParallaxSensor implements SensorEventListener {
    public final SensorManager sensorManager;
    public final Sensor sensor;
    public volatile float targetX;
    public volatile float targetY;
    public float currentX;
    public float currentY;
    public boolean listening;

    public ParallaxSensor(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = this.sensorManager == null ? null : this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public final void start() {
        if (this.sensor != null && !this.listening) {
            this.listening = this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public final void stop() {
        if (this.listening) {
            this.sensorManager.unregisterListener(this);
            this.listening = false;
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // A full tilt of one g to a side moves the offset half way; the screen's x runs against
        // the sensor's.
        float gravity = SensorManager.GRAVITY_EARTH;
        this.targetX = Math.max(-0.5f, Math.min(0.5f, -event.values[0] / gravity * 0.5f));
        this.targetY = Math.max(-0.5f, Math.min(0.5f, (event.values[1] / gravity - 0.5f) * 0.5f));
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
