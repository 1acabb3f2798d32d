/*
 * Holds the signed-in user's profile, passing each value through APP.encrypt when it is stored and
 * through APP.decrypt when it is read. Both calls use APP's static aesKey and aesIv at the moment
 * of the call. Those must therefore be set before an instance is built, and must not change while
 * it is still read. The session key starts empty and is filled later through setSessionKey.
 */
package app.model;

import tr.brirovex.farmasigoldmanager.APP;

/*
 * All values are kept AES-encrypted; the getters decrypt them.
 */
public class UserSession {
    public String id;
    public String name;
    public String surname;
    public String email;
    public String image;
    public String phone;
    public String birthday;
    public String gender;
    public String sessionKey = "";

    /**
     * A null argument makes APP.encrypt fail inside its try block, so the matching field ends up
     * null instead of the call throwing.
     */
    public UserSession(String id, String name, String surname, String email, String image, String phone, String birthday, String gender) {
        this.id = APP.encrypt(id);
        this.name = APP.encrypt(name);
        this.surname = APP.encrypt(surname);
        this.email = APP.encrypt(email);
        this.image = APP.encrypt(image);
        this.phone = APP.encrypt(phone);
        this.birthday = APP.encrypt(birthday);
        this.gender = APP.encrypt(gender);
        this.sessionKey = "";
    }

    /**
     * Each getter returns null when the stored text can't be Base64-decoded or fails the padding
     * check under the current key and IV.
     */
    public String getId() { return APP.decrypt(this.id); }

    public String getName() { return APP.decrypt(this.name); }

    public String getSurname() { return APP.decrypt(this.surname);}

    public String getGender() { return APP.decrypt(this.gender);}

    public String getImage() { return APP.decrypt(this.image);}

    public String getEmail(){ return APP.decrypt(this.email);}

    /**
     * A null or empty field returns "" directly without calling APP.decrypt, so callers such as
     * the recovery request get an empty access token when no key has been set.
     */
    public String getSessionKey(){
        if(this.sessionKey == null || this.sessionKey.length() <= 0) {
            return "";
        } else {
            return APP.decrypt(this.sessionKey);
        }
    }

    /**
     * Stores the key in encrypted form; a null key stores null, which getSessionKey then reports
     * as "".
     */
    public void setSessionKey(String key){
        this.sessionKey = APP.encrypt(key);
    }
}
