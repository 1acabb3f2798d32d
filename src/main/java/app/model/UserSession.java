package app.model;

import tr.brirovex.farmasigoldmanager.APP;

/*
 * All values are kept AES-encrypted; the getters decrypt them.
 */
public class UserSession {
    public String username;
    public String password;
    public String email;
    public String phone;
    public String token;
    public String deviceId;
    public String birthDate;
    public String pin;
    public String sessionKey = "";

    public UserSession(String username, String password, String email, String phone, String token, String deviceId, String birthDate, String pin) {
        this.username = APP.encrypt(username);
        this.password = APP.encrypt(password);
        this.email = APP.encrypt(email);
        this.phone = APP.encrypt(phone);
        this.token = APP.encrypt(token);
        this.deviceId = APP.encrypt(deviceId);
        this.birthDate = APP.encrypt(birthDate);
        this.pin = APP.encrypt(pin);
        this.sessionKey = "";
    }

    public String getUsername() { return APP.decrypt(this.username); }

    public String getPhone() { return APP.decrypt(this.phone); }

    public String getPassword() { return APP.decrypt(this.password);}

    public String getPin() { return APP.decrypt(this.pin);}

    public String getToken() { return APP.decrypt(this.token);}

    public String getEmail(){ return APP.decrypt(this.email);}

    public String getSessionKey(){
        if(this.sessionKey == null || this.sessionKey.length() <= 0) {
            return "";
        } else {
            return APP.decrypt(this.sessionKey);
        }
    }

    public void setSessionKey(String key){
        this.sessionKey = APP.encrypt(key);
    }
}
