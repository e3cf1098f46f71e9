package com.norrenia.modulecommon.report.model;

/**
 * The only report type defined is cms_content; values are matched by name.
 */
public enum ReportType {
    cms_content
}
