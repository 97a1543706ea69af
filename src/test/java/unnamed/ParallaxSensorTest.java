/*
 * Feeds made-up accelerometer events through Robolectric's sensor manager shadow to a
 * ParallaxSensor and reads its targetX, targetY and listening fields directly. The first test
 * registers an accelerometer so start() has one to listen to, and checks that stop() removes the
 * listener. The second registers none and expects no listening and a centred offset.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The parallax offset follows the phone's tilt through the accelerometer, within ±0.5. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParallaxSensorTest {

    @Test
    public void tiltMovesTheOffsetWithinHalfAndStopUnregisters() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The shadow can add sensors, send events to listeners and report whether a given listener
        // is registered.
        ShadowSensorManager shadow = Shadow.extract(manager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Without this the manager has no accelerometer, which is the case the second test relies
        // on.
        shadow.addSensor(accelerometer);

        ParallaxSensor sensor = new ParallaxSensor(context);
        sensor.start();
        // start() registered the ParallaxSensor object itself as the listener.
        assertTrue(shadow.hasListener(sensor));

        // Half a g to the right, lying flat: x moves a quarter against the sensor, y by -0.25.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[]{SensorManager.GRAVITY_EARTH / 2f, 0f, SensorManager.GRAVITY_EARTH}).build());
        // With a tilt of x = g/2 and z = g, both targets are expected at -0.25, within 1e-4.
        assertEquals(-0.25f, sensor.targetX, 1e-4f);
        assertEquals(-0.25f, sensor.targetY, 1e-4f);

        // A hard shake is clamped.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[]{-5 * SensorManager.GRAVITY_EARTH, 5 * SensorManager.GRAVITY_EARTH, 0f}).build());
        // Readings of ±5 g would push far past the range, so both targets end at the 0.5 limit.
        assertEquals(0.5f, sensor.targetX, 1e-4f);
        assertEquals(0.5f, sensor.targetY, 1e-4f);

        sensor.stop();
        assertFalse(shadow.hasListener(sensor));
    }

    @Test
    public void withoutAnAccelerometerNothingListensAndTheOffsetStaysCentred() {
        ParallaxSensor sensor = new ParallaxSensor(RuntimeEnvironment.getApplication());
        sensor.start();
        // With no accelerometer present, start() leaves the flag false instead of registering.
        assertFalse(sensor.listening);
        assertEquals(0f, sensor.targetX, 0f);
    }
}
