/*
 * Serializable holder for one photo card's member index, name, age, school or job, height, bitmap
 * and paid flag.
 */
package kr.fenvolio.joajoa.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class RandomKkelrimPhoto implements Serializable {
    private static final long serialVersionUID = 1L;
    public String idx;
    public String name;
    public Bitmap image;
    public String AgeZone;
    public String SchoolJob;
    public String Bodytall;
    public boolean paid;

    /**
     * Argument order differs from field order: age fills AgeZone and the sixth argument, the
     * Bitmap, fills image.
     */
    public RandomKkelrimPhoto(String idx, String name, String age, String schooljob, String bodytall, Bitmap bitmap, boolean Paid) {
        this.idx = idx;
        this.name = name;
        this.image = bitmap;
        this.AgeZone = age;
        this.SchoolJob = schooljob;
        this.Bodytall = bodytall;
        this.paid = Paid;
    }
}
