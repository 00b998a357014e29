/*
 * User-side session settings. The defaults are a no-operation time of 300, the mobile term type,
 * the default input method and useCimiFlag 0. assign copies only positive values from another
 * config, so a 0 or -1 in the source keeps the current value.
 */
package com.dalviza.cstreamingsdk.api;

public class UserConfig {
    public static final long DATACHANNEL_NO_OP_TIMEOUT_MS = 300;
    public static final int TERM_TYPE_MOBILE = 1;
    public static final int TERM_TYPE_PC = 2;

    /**
     * These are the same codes as CSInputMethodType, kept here as plain ints.
     */
    public static final int INPUT_METHOD_TYPE_INVALID = -1;
    public static final int INPUT_METHOD_TYPE_DEFAULT = 1;
    public static final int INPUT_METHOD_TYPE_CSTREAMING = 2;

    private long noOperationTime;
    private int termType;
    private int inputMethodType;

    private int useCimiFlag;

    public UserConfig() {
        noOperationTime = DATACHANNEL_NO_OP_TIMEOUT_MS;
        termType = TERM_TYPE_MOBILE;
        inputMethodType = INPUT_METHOD_TYPE_DEFAULT;
        useCimiFlag = 0;
    }

    /**
     * For example, a cfg with termType 2 and inputMethodType -1 sets the PC term type and keeps
     * the current input method.
     */
    public void assign(UserConfig cfg) {
        if (cfg == null) {
            return;
        }
        if (cfg.getNoOperationTime() > 0) {
            this.noOperationTime = cfg.getNoOperationTime();
        }
        if (cfg.getTermType() > 0) {
            this.termType = cfg.getTermType();
        }

        if (cfg.getInputMethodType() > 0) {
            this.inputMethodType = cfg.getInputMethodType();
        }

        // Because only positive values are copied, assign can set the flag but never bring it back
        // to 0; setUseCimiFlag does that.
        if(cfg.getUseCimiFlag() > 0) {
            this.useCimiFlag = cfg.getUseCimiFlag();
        }
    }

    public int getInputMethodType() {
        return this.inputMethodType;
    }

    public long getNoOperationTime() {
        return this.noOperationTime;
    }

    public int getTermType() {
        return this.termType;
    }

    public int getUseCimiFlag() {
        return this.useCimiFlag;
    }

    public void setInputMethodType(int inputMethodType) {
        this.inputMethodType = inputMethodType;
    }

    public void setNoOperationTime(long noOperationTime) {
        this.noOperationTime = noOperationTime;
    }

    public void setTermType(int termType) {
        this.termType = termType;
    }

    public void setUseCimiFlag(int useCimiFlag) {
        this.useCimiFlag = useCimiFlag;
    }
}
