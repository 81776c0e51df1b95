package com.vivo.mobilead.util;

/** The outcome of opening an ad's link: whether it opened, and else a code and a message. */
public class JumpResult {
    /**
     * The defaults mean success; code and message matter only once success is false.
     */
    public boolean success = true;
    public int code;
    public String message = "";
}
