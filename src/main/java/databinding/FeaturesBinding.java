/*
 * Holds the features screen's scroll root and fifteen policy switches, each set once by the
 * constructor and final after that. The constructor takes its arguments in the same order as the
 * fields. Callers reach every switch through these fields rather than looking views up again.
 */
package databinding;

import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The policy switches of the features screen.
 */
public final class FeaturesBinding {
    public final ScrollView root;
    public final SwitchCompat userSwitch;
    public final SwitchCompat appSwitch;
    public final SwitchCompat backupsSwitch;
    public final SwitchCompat bluetoothSwitch;
    public final SwitchCompat callSwitch;
    public final SwitchCompat cameraSwitch;
    public final SwitchCompat debugSwitch;
    public final SwitchCompat factoryResetSwitch;
    public final SwitchCompat nfcSwitch;
    public final SwitchCompat smsSwitch;
    public final SwitchCompat bootSwitch;
    public final SwitchCompat screenshotSwitch;
    public final SwitchCompat tetherSwitch;
    public final SwitchCompat ultraSwitch;
    public final SwitchCompat wifiSwitch;

    /**
     * Every argument is stored as given, with no null check, so a missing view surfaces only when
     * its field is used. The argument order must match the call that creates the binding: all the
     * switches share one type, so a swapped pair would still compile and wire the wrong control.
     */
    public FeaturesBinding(ScrollView root, SwitchCompat userSwitch, SwitchCompat appSwitch,
            SwitchCompat backupsSwitch, SwitchCompat bluetoothSwitch, SwitchCompat callSwitch,
            SwitchCompat cameraSwitch, SwitchCompat debugSwitch, SwitchCompat factoryResetSwitch,
            SwitchCompat nfcSwitch, SwitchCompat smsSwitch, SwitchCompat bootSwitch,
            SwitchCompat screenshotSwitch, SwitchCompat tetherSwitch, SwitchCompat ultraSwitch,
            SwitchCompat wifiSwitch) {
        this.root = root;
        this.userSwitch = userSwitch;
        this.appSwitch = appSwitch;
        this.backupsSwitch = backupsSwitch;
        this.bluetoothSwitch = bluetoothSwitch;
        this.callSwitch = callSwitch;
        this.cameraSwitch = cameraSwitch;
        this.debugSwitch = debugSwitch;
        this.factoryResetSwitch = factoryResetSwitch;
        this.nfcSwitch = nfcSwitch;
        this.smsSwitch = smsSwitch;
        this.bootSwitch = bootSwitch;
        this.screenshotSwitch = screenshotSwitch;
        this.tetherSwitch = tetherSwitch;
        this.ultraSwitch = ultraSwitch;
        this.wifiSwitch = wifiSwitch;
    }
}
