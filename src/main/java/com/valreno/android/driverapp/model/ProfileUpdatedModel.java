/*
 * Holds the profile as it stands after an edit. Of its fields, only image can be read back; the
 * rest are only set.
 */
package com.valreno.android.driverapp.model;

/**
 * The driver's profile after an update.
 */
public class ProfileUpdatedModel extends ModelBaseResponse {
    private String city;
    private String created_at;
    private String email;
    private int id;
    /**
     * image is stored as the string given and is null until set.
     */
    private String image;
    private String phone_number;
    private String user_name;

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
