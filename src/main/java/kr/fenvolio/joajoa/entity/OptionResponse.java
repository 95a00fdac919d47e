/*
 * Carries three public arrays of option labels alongside the shared Response fields.
 */
package kr.fenvolio.joajoa.entity;

public class OptionResponse extends Response{
    public String[] style;
    public String[] hobby;
    public String[] sexy;
}
