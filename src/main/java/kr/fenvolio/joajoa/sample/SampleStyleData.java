/*
 * Plain mutable holder for a style name and two boolean flags, read and written through paired
 * getters and setters with no checks; the flags start false and the name starts null.
 */
package kr.fenvolio.joajoa.sample;

public class SampleStyleData {
    private String styleName;
    private boolean payFlag;
    private boolean buttonPressFlag;

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public boolean isPayFlag() {
        return payFlag;
    }

    public void setPayFlag(boolean payFlag) {
        this.payFlag = payFlag;
    }

    public boolean isButtonPressFlag() {
        return buttonPressFlag;
    }

    public void setButtonPressFlag(boolean buttonPressFlag) {
        this.buttonPressFlag = buttonPressFlag;
    }


}
