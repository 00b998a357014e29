package com.beltetec.cloud.data.params;

/**
 * A fault report: its type, the terminal it came from, when it happened (epoch ms), the instance,
 * the description and the URLs of uploaded pictures (comma-joined) and video.
 */
public class FaultReportReq {
    /**
     * Every field is boxed or a string, so an unset one stays null until its setter runs.
     */
    private Integer faultReportType;
    private String terminal;
    /**
     * Epoch milliseconds, as System.currentTimeMillis() gives.
     */
    private Long faultTime;
    private String instanceCode;
    private String faultDesc;
    /**
     * Picture URLs joined with commas: two pictures give "a,b".
     */
    private String imageUrls;
    private String videoUrl;

    public Integer getFaultReportType() {
        return faultReportType;
    }

    public void setFaultReportType(Integer faultReportType) {
        this.faultReportType = faultReportType;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public Long getFaultTime() {
        return faultTime;
    }

    public void setFaultTime(Long faultTime) {
        this.faultTime = faultTime;
    }

    public String getInstanceCode() {
        return instanceCode;
    }

    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    public String getFaultDesc() {
        return faultDesc;
    }

    public void setFaultDesc(String faultDesc) {
        this.faultDesc = faultDesc;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
