/*
 * Plain holder whose public fields default to empty strings, false and zero, so a field the parser
 * leaves unset reads as empty rather than null.
 */
package com.hl.matrix.core.model;

/**
 * A private or system message (MessageParser fills it from the server's message object).
 */
public class ChatMessage {
    public String id = "";
    public String senderId = "";
    public String receiver = "";
    public String content = "";
    public boolean read = false;
    public String type = "";
    public long time = 0;
    public int version = 0;
}
