/*
 * The categories that pick the level and grouping of SDK log lines.
 */
package com.syleza.sdk;

/**
 * Categories of the SDK's log messages.
 */
enum LogCategory {
    INCLUDE_LOCAL_DEBUG,
    DEVELOPER_ERRORS,
    GCM,
    REQUESTS
}
