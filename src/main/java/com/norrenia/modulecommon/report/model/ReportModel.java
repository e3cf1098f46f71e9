/*
 * Immutable description of a reported item: its type, id and title, all fixed by the constructor.
 */
package com.norrenia.modulecommon.report.model;

/**
 * 举报的对象：类型、id和标题
 */
public class ReportModel {
    public final ReportType type;
    public final long id;
    public final String title;

    public ReportModel(ReportType type, long id, String title) {
        this.type = type;
        this.id = id;
        this.title = title;
    }
}
