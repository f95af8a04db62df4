/*
 * Plain holder whose public fields default to empty strings, false and zero, so a field the parser
 * leaves unset reads as empty rather than null.
 */
package com.hl.matrix.core.model;

/**
 * One of the user's feedback entries (AccountParser.parseFeedbacks fills it).
 */
public class FeedbackItem {
    public String id = "";
    public String category = "";
    public boolean confirmed = false;
    public String contact = "";
    public long createAt = 0;
    public String message = "";
    public String client = "";
    public String version = "";
}
