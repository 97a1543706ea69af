package unnamed;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Registers one group of system broadcasts, chosen by type. 0 is next alarm, 1 is battery, 2 is
 * Bluetooth state, 3 is time tick and time/zone changes, and any other value is ringer mode and
 * interruption filter. Each case builds a task, hands it to registerFilter inside a
 * RunnableConsumer, and runs it once right after registering. Battery state instead goes through
 * postBatteryLevel and EventBus.
 */
public final class SystemStateReceiver extends BaseTracker {
    public final int type;

    public SystemStateReceiver(int type) {
        super();
        this.type = type;
    }

    /**
     * Turns the battery extras into a percentage clamped to 0..100. Example: level 45 with scale
     * 50 gives 90. A missing level or a non-positive scale gives -1. Any non-zero "plugged" extra
     * counts as charging.
     */
    public static void postBatteryLevel(Intent intent) {
        if (intent == null) return;
        int rawLevel  = intent.getIntExtra("level", -1);
        int rawScale  = intent.getIntExtra("scale", -1);
        int levelPct  = (rawLevel >= 0 && rawScale > 0)
                ? Math.max(0, Math.min(100, rawLevel * 100 / rawScale))
                : -1;
        boolean charging = intent.getIntExtra("plugged", 0) != 0;
        EventBus.post(new ModeSwitchAction(levelPct, 0, charging));
    }

    @Override
    public final void register(Context context) {
        switch (type) {
            case 0:
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(AlarmManager.class);
                DeferredTask2 deferredTask2 = new DeferredTask2(2, alarmManager);
                registerFilter(context, LocaleUtil.buildFilter(new String[]{"android.app.action.NEXT_ALARM_CLOCK_CHANGED"}), new RunnableConsumer(0, deferredTask2));
                deferredTask2.run();
                return;
            case 1:
                // The Intent that registerFilter returns is read at once, and postBatteryLevel
                // ignores a null one.
                postBatteryLevel(registerFilter(context, LocaleUtil.buildFilter(new String[]{"android.intent.action.BATTERY_CHANGED"}), new BatteryIntentReceiver()));
                return;
            case 2:
                BluetoothAdapter adapter = null;
                try {
                    BluetoothManager mgr = (BluetoothManager)
                            context.getSystemService(BluetoothManager.class);
                    if (mgr != null) adapter = mgr.getAdapter();
                } catch (Exception ignored) { }

                // If no adapter is found, or getSystemService throws, NoTelephonyEvent(2) is
                // posted and no receiver is registered.
                if (adapter == null) {
                    EventBus.post(new NoTelephonyEvent(2));
                } else {
                    DeferredTask2 btTask = new DeferredTask2(3, adapter);
                    registerFilter(context,
                            LocaleUtil.buildFilter(new String[]{"android.bluetooth.adapter.action.STATE_CHANGED"}),
                            new RunnableConsumer(1, btTask));
                    btTask.run();
                }
                return;
            case 3:
                RunnableTask runnableTask = new RunnableTask(context, 16);
                registerFilter(context, LocaleUtil.buildFilter(new String[]{"android.intent.action.TIME_TICK", "android.intent.action.TIME_SET", "android.intent.action.TIMEZONE_CHANGED"}), new RunnableConsumer(2, runnableTask));
                runnableTask.run();
                return;
            default:
                AudioManager mgr   = (AudioManager)
                        context.getSystemService(AudioManager.class);
                NotificationManager nm = (NotificationManager)
                        context.getSystemService(NotificationManager.class);
                TaskRunnable2 dndTask =
                        new TaskRunnable2(mgr, 6, nm);
                registerFilter(context,
                        LocaleUtil.buildFilter(new String[]{
                                "android.media.RINGER_MODE_CHANGED",
                                "android.app.action.INTERRUPTION_FILTER_CHANGED"
                        }),
                        new RunnableConsumer(3, dndTask));
                dndTask.run();
        }
    }
}
