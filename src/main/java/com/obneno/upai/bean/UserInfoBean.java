/*
 * Flat, mutable record of a user's profile and account values. Each private field has a getter and
 * setter with no validation, conversion or side effects. Most values are Strings, including ones
 * that look numeric such as the coordinates and cmoney, so callers do any parsing. Int fields read
 * 0 until set and String fields read null. Similarly named fields, such as cnick and c_nick or
 * ctname and c_tname, are stored separately, and nothing keeps them in step.
 */
package com.obneno.upai.bean;

public class UserInfoBean {

    /**
     * id and cid are separate int fields. Both start at 0, so an unset value cannot be told apart
     * from a real 0.
     */
    private int id;
    private String code;
    /**
     * cPass_two has a capital P inside its name. Its accessors are getcPass_two and setcPass_two,
     * with the c left lowercase after get and set, so a lookup by the usual capitalised name
     * getCPass_two finds nothing.
     */
    private String cPass_two;
    private String realName;
    /**
     * cJf is an int, unlike most fields here, so it cannot express a missing value and reads 0
     * when never set.
     */
    private int cJf;
    private String caddress;
    private String cage;
    private String carea;
    private String cavatar;
    private String cbirthday;
    private String ccity;
    private String ccname;
    private String cda;
    private String cfaren;
    private String cfax;
    private int cid;
    private String cinvite;
    /**
     * c_nick and cnick are two independent fields, as are c_tname and ctname. Setting one leaves
     * the other unchanged, so a caller must choose which one it reads.
     */
    private String c_nick;
    private String c_tname;
    private String cip;
    /**
     * city_id is a String, unlike the int id and cid, so it is compared as text.
     */
    private String city_id;
    private String clicense;
    private String clogdate;
    private String cmail;
    private String cmob;
    /**
     * cmoney is stored as text, so any arithmetic needs the caller to parse it and to handle a
     * null or non-numeric value there.
     */
    private String cmoney;
    private String cmtype;
    private String cnick;
    private String company_title;
    private String cpass;
    private String cpname;
    private String cprovince;
    private String cqq;
    private String cquan;
    private String cregdate;
    private String csex;
    private String ctel;
    private String ctname;
    private String cuserid;
    private String cwt;
    private String czip;
    /**
     * deviceid is a String while devicetype is an int, so the type defaults to 0 when never
     * assigned.
     */
    private String deviceid;
    private String pay_pwd;
    private int devicetype;
    private String invite_code;
    /**
     * is_login is an int here, while BaseWebMessage carries islogin as a String, so comparing the
     * two needs a conversion.
     */
    private int is_login;
    /**
     * latitude and longitude are Strings. A caller needing coordinates must parse them, for
     * example "31.2" through Double.parseDouble to 31.2, and must handle null when they were never
     * set.
     */
    private String latitude;
    private String longitude;
    private String openid;
    private String partner_code;
    private String profession_title;
    private String qq_name;
    private String qq_openid;
    private String referee_uid;
    private String sina_openid;
    private String sm_code_disable;
    private String smcode;
    private String tcard;
    private String thirdToken;
    private String thirdType;
    private String token;
    /**
     * The five verify_ fields are ints, each 0 until set. The class gives no meaning to any
     * particular value.
     */
    private int verify_entrepreneur;
    private int verify_idcard;
    private int verify_media;
    private int verify_mobile;
    private int verify_partner;
    private String wb_name;
    private String wx_name;
    /**
     * Kept as a String, so ordering or comparing levels needs parsing by the caller.
     */
    private String member_level;      // 用户等级
    /**
     * is_Area and is_Interest are Strings, not booleans, so checks compare text and null means
     * never set.
     */
    private String is_Area;           // 判断用户有没有选择区域
    private String is_Interest;      //判断用户有没有选择行业
    private String receive_qrcode; //收款码

    /**
     * Every getter returns its field as it is, and every setter overwrites its field without
     * checks, accepting null for any String field.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getcPass_two() {
        return cPass_two;
    }

    public void setcPass_two(String cPass_two) {
        this.cPass_two = cPass_two;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Accessor names copy the field spelling: getcJf rather than getCJf, and getC_nick and
     * getIs_Area keep their underscores. Reflective or string-based lookups must use these exact
     * names.
     */
    public int getcJf() {
        return cJf;
    }

    public void setcJf(int cJf) {
        this.cJf = cJf;
    }

    public String getCaddress() {
        return caddress;
    }

    public void setCaddress(String caddress) {
        this.caddress = caddress;
    }

    public String getCage() {
        return cage;
    }

    public void setCage(String cage) {
        this.cage = cage;
    }

    public String getCarea() {
        return carea;
    }

    public void setCarea(String carea) {
        this.carea = carea;
    }

    public String getCavatar() {
        return cavatar;
    }

    public void setCavatar(String cavatar) {
        this.cavatar = cavatar;
    }

    public String getCbirthday() {
        return cbirthday;
    }

    public void setCbirthday(String cbirthday) {
        this.cbirthday = cbirthday;
    }

    public String getCcity() {
        return ccity;
    }

    public void setCcity(String ccity) {
        this.ccity = ccity;
    }

    public String getCcname() {
        return ccname;
    }

    public void setCcname(String ccname) {
        this.ccname = ccname;
    }

    public String getCda() {
        return cda;
    }

    public void setCda(String cda) {
        this.cda = cda;
    }

    public String getCfaren() {
        return cfaren;
    }

    public void setCfaren(String cfaren) {
        this.cfaren = cfaren;
    }

    public String getCfax() {
        return cfax;
    }

    public void setCfax(String cfax) {
        this.cfax = cfax;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCinvite() {
        return cinvite;
    }

    public void setCinvite(String cinvite) {
        this.cinvite = cinvite;
    }

    public String getC_nick() {
        return c_nick;
    }

    public void setC_nick(String c_nick) {
        this.c_nick = c_nick;
    }

    public String getC_tname() {
        return c_tname;
    }

    public void setC_tname(String c_tname) {
        this.c_tname = c_tname;
    }

    public String getCip() {
        return cip;
    }

    public void setCip(String cip) {
        this.cip = cip;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getClicense() {
        return clicense;
    }

    public void setClicense(String clicense) {
        this.clicense = clicense;
    }

    public String getClogdate() {
        return clogdate;
    }

    public void setClogdate(String clogdate) {
        this.clogdate = clogdate;
    }

    public String getCmail() {
        return cmail;
    }

    public void setCmail(String cmail) {
        this.cmail = cmail;
    }

    public String getCmob() {
        return cmob;
    }

    public void setCmob(String cmob) {
        this.cmob = cmob;
    }

    public String getCmoney() {
        return cmoney;
    }

    public void setCmoney(String cmoney) {
        this.cmoney = cmoney;
    }

    public String getCmtype() {
        return cmtype;
    }

    public void setCmtype(String cmtype) {
        this.cmtype = cmtype;
    }

    public String getCnick() {
        return cnick;
    }

    public void setCnick(String cnick) {
        this.cnick = cnick;
    }

    public String getCompany_title() {
        return company_title;
    }

    public void setCompany_title(String company_title) {
        this.company_title = company_title;
    }

    public String getCpass() {
        return cpass;
    }

    public void setCpass(String cpass) {
        this.cpass = cpass;
    }

    public String getCpname() {
        return cpname;
    }

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public String getCprovince() {
        return cprovince;
    }

    public void setCprovince(String cprovince) {
        this.cprovince = cprovince;
    }

    public String getCqq() {
        return cqq;
    }

    public void setCqq(String cqq) {
        this.cqq = cqq;
    }

    public String getCquan() {
        return cquan;
    }

    public void setCquan(String cquan) {
        this.cquan = cquan;
    }

    public String getCregdate() {
        return cregdate;
    }

    public void setCregdate(String cregdate) {
        this.cregdate = cregdate;
    }

    public String getCsex() {
        return csex;
    }

    public void setCsex(String csex) {
        this.csex = csex;
    }

    public String getCtel() {
        return ctel;
    }

    public void setCtel(String ctel) {
        this.ctel = ctel;
    }

    public String getCtname() {
        return ctname;
    }

    public void setCtname(String ctname) {
        this.ctname = ctname;
    }

    public String getCuserid() {
        return cuserid;
    }

    public void setCuserid(String cuserid) {
        this.cuserid = cuserid;
    }

    public String getCwt() {
        return cwt;
    }

    public void setCwt(String cwt) {
        this.cwt = cwt;
    }

    public String getCzip() {
        return czip;
    }

    public void setCzip(String czip) {
        this.czip = czip;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getPay_pwd() {
        return pay_pwd;
    }

    public void setPay_pwd(String pay_pwd) {
        this.pay_pwd = pay_pwd;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    /**
     * Returns the raw int. The class defines no constants for logged-in or logged-out values.
     */
    public int getIs_login() {
        return is_login;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getPartner_code() {
        return partner_code;
    }

    public void setPartner_code(String partner_code) {
        this.partner_code = partner_code;
    }

    public String getProfession_title() {
        return profession_title;
    }

    public void setProfession_title(String profession_title) {
        this.profession_title = profession_title;
    }

    public String getQq_name() {
        return qq_name;
    }

    public void setQq_name(String qq_name) {
        this.qq_name = qq_name;
    }

    public String getQq_openid() {
        return qq_openid;
    }

    public void setQq_openid(String qq_openid) {
        this.qq_openid = qq_openid;
    }

    public String getReferee_uid() {
        return referee_uid;
    }

    public void setReferee_uid(String referee_uid) {
        this.referee_uid = referee_uid;
    }

    public String getSina_openid() {
        return sina_openid;
    }

    public void setSina_openid(String sina_openid) {
        this.sina_openid = sina_openid;
    }

    public String getSm_code_disable() {
        return sm_code_disable;
    }

    public void setSm_code_disable(String sm_code_disable) {
        this.sm_code_disable = sm_code_disable;
    }

    public String getSmcode() {
        return smcode;
    }

    public void setSmcode(String smcode) {
        this.smcode = smcode;
    }

    public String getTcard() {
        return tcard;
    }

    public void setTcard(String tcard) {
        this.tcard = tcard;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public String getThirdType() {
        return thirdType;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public String getToken() {
        return token;
    }

    /**
     * Replacing the token changes no other field, so thirdToken and the rest keep their earlier
     * values.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public int getVerify_entrepreneur() {
        return verify_entrepreneur;
    }

    public void setVerify_entrepreneur(int verify_entrepreneur) {
        this.verify_entrepreneur = verify_entrepreneur;
    }

    public int getVerify_idcard() {
        return verify_idcard;
    }

    public void setVerify_idcard(int verify_idcard) {
        this.verify_idcard = verify_idcard;
    }

    public int getVerify_media() {
        return verify_media;
    }

    public void setVerify_media(int verify_media) {
        this.verify_media = verify_media;
    }

    public int getVerify_mobile() {
        return verify_mobile;
    }

    public void setVerify_mobile(int verify_mobile) {
        this.verify_mobile = verify_mobile;
    }

    public int getVerify_partner() {
        return verify_partner;
    }

    public void setVerify_partner(int verify_partner) {
        this.verify_partner = verify_partner;
    }

    public String getWb_name() {
        return wb_name;
    }

    public void setWb_name(String wb_name) {
        this.wb_name = wb_name;
    }

    public String getWx_name() {
        return wx_name;
    }

    public void setWx_name(String wx_name) {
        this.wx_name = wx_name;
    }

    public String getMember_level() {
        return member_level;
    }

    public void setMember_level(String member_level) {
        this.member_level = member_level;
    }

    public String getIs_Area() {
        return is_Area;
    }

    public void setIs_Area(String is_Area) {
        this.is_Area = is_Area;
    }

    public String getIs_Interest() {
        return is_Interest;
    }

    public void setIs_Interest(String is_Interest) {
        this.is_Interest = is_Interest;
    }

    public String getReceive_qrcode() {
        return receive_qrcode;
    }

    public void setReceive_qrcode(String receive_qrcode) {
        this.receive_qrcode = receive_qrcode;
    }
}
