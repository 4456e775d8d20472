/*
 * Two schedule modes: by INTERVAL or at SCHEDULED times.
 */
package com.cynolix.marypappins.enums;

/**
 * Schedule Type
 */
public enum ScheduleType {
    INTERVAL,
    SCHEDULED
}
