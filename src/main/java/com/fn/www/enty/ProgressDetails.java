/*
 * Holds three strings set together by the only constructor and changeable afterwards through
 * setters.
 */
package com.fn.www.enty;

public class ProgressDetails {
    private String protime;
    private String prostates;
    private String pronation;

    /**
     * The argument order is protime, prostates, pronation. Because all three are strings, swapped
     * arguments still compile, so check the order at each call.
     */
    public ProgressDetails(String protime, String prostates, String pronation) {
        this.protime = protime;
        this.prostates = prostates;
        this.pronation = pronation;
    }

    public String getPronation() {
        return pronation;
    }

    public void setPronation(String pronation) {
        this.pronation = pronation;
    }

    public String getProstates() {
        return prostates;
    }

    public void setProstates(String prostates) {
        this.prostates = prostates;
    }

    public String getProtime() {
        return protime;
    }

    public void setProtime(String protime) {
        this.protime = protime;
    }
}
