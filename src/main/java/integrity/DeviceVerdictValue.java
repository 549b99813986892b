package integrity;

/**
 * One device integrity label of a Play Integrity verdict.
 */
public enum DeviceVerdictValue {
    MEETS_NO_INTEGRITY,
    MEETS_DEVICE_INTEGRITY,
    MEETS_BASIC_INTEGRITY,
    MEETS_STRONG_INTEGRITY,
    MEETS_VIRTUAL_INTEGRITY
}
