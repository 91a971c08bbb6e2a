/*
 * Severity levels handed to doLog, listed from least to most severe.
 */
package health.mentalis.shared.util.logging

public enum class LogMode {
    VERBOSE,
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
