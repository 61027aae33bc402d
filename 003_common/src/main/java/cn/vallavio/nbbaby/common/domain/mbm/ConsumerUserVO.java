/*
 * Holds one consumer user's profile, contact, login and audit data as a serializable value object
 * whose setters chain. Every field is an object or a boxed wrapper, so an unset value stays null
 * rather than 0 or empty. Equality and hashing cover every field except passportId and
 * serviceOpenId, so two records that differ only in those two compare equal. No setter validates
 * its input, so code values such as sex, blocked or deleted can hold any Integer or null.
 */
package cn.vallavio.nbbaby.common.domain.mbm;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;

/**
 * 用户信息表
 */
public class ConsumerUserVO implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes bytes written under the old value
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	//用户ID
	private Integer userId;
	//用户名
	private String userName;
	//密码
	private String password;
	//PASSPORT的用户id
	private Integer passportId;
	//昵称
	private String nickName;
	//头像
	private String headImg;
	//电话
	private String mobilePhone;
	//家庭电话
	private String telephone;
	//通讯地址
	private String address;
	//邮编
	private String postCode;
	//登录唯一标识
	private String unionId;
	//真实姓名
	private String realName;
	//邮箱
	private String email;
	//地区
	private String region;
	//性别（0为未知，1为男，2为女）
	private Integer sex;
	//微信公众号openid
	private String openId;
	//微信服务号openid
	private String serviceOpenId;
	//最后登陆时间
	private LocalDateTime lastLoginAt;
	//被屏蔽（0为未屏蔽，1为屏蔽）
	private Integer blocked;
	//备注信息
	private String intro;
	//是否被删除（1是,0否）
	private Integer deleted;
	//创建人
	private String createdBy;
	//创建时间
	private LocalDateTime createdTime;
	//更新人
	private String updatedBy;
	//更新时间
	private LocalDateTime updatedTime;
	//生日
	private LocalDate birthday;
	/**
	 * Compares field by field with Objects.equals, so two nulls in the same field count as equal,
	 * and the password is compared like any other field.
	 */
	@Override
	public boolean equals(Object o) {
		// The same reference returns true before any of the 24 fields are read.
		if (this == o) return true;
		// instanceof also returns false for null, and a subclass instance passes, to be compared
		// only on these fields.
		if (!(o instanceof ConsumerUserVO)) return false;
		ConsumerUserVO that = (ConsumerUserVO) o;
		// The && chain stops at the first differing field, so the order of checks affects only
		// speed, not the result.
		return Objects.equals(userId, that.userId) &&
				Objects.equals(userName, that.userName) &&
				Objects.equals(password, that.password) &&
				Objects.equals(nickName, that.nickName) &&
				Objects.equals(headImg, that.headImg) &&
				Objects.equals(mobilePhone, that.mobilePhone) &&
				Objects.equals(telephone, that.telephone) &&
				Objects.equals(address, that.address) &&
				Objects.equals(postCode, that.postCode) &&
				Objects.equals(unionId, that.unionId) &&
				Objects.equals(realName, that.realName) &&
				Objects.equals(email, that.email) &&
				Objects.equals(region, that.region) &&
				Objects.equals(sex, that.sex) &&
				Objects.equals(openId, that.openId) &&
				Objects.equals(lastLoginAt, that.lastLoginAt) &&
				Objects.equals(blocked, that.blocked) &&
				Objects.equals(intro, that.intro) &&
				Objects.equals(deleted, that.deleted) &&
				Objects.equals(createdBy, that.createdBy) &&
				Objects.equals(createdTime, that.createdTime) &&
				Objects.equals(updatedBy, that.updatedBy) &&
				Objects.equals(birthday, that.birthday) &&
				Objects.equals(updatedTime, that.updatedTime);
	}

	/**
	 * Uses the same 24 fields as equals, so equal objects always hash equal; birthday and
	 * updatedTime swap places between the two lists, which does not affect that.
	 */
	@Override
	public int hashCode() {
		// Every setter except setPassportId and setServiceOpenId changes a hashed field, so
		// changing an instance while it sits in a HashSet or is a HashMap key leaves it filed
		// under its old hash.
		return Objects.hash(userId, userName, password, nickName, headImg, mobilePhone, telephone, address, postCode, unionId, realName, email, region, sex, openId, lastLoginAt, blocked, intro, deleted, createdBy, createdTime, updatedBy, updatedTime,birthday);
	}

	/**
	 * Getters return the stored reference unchanged and return null for any field never set.
	 */
	public Integer getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Returns exactly what was set; nothing in this class transforms or masks the value.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * passportId is stored and printed but plays no part in equals or hashCode.
	 */
	public Integer getPassportId() {
		return passportId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getAddress() {
		return address;
	}

	public String getPostCode() {
		return postCode;
	}

	public String getUnionId() {
		return unionId;
	}

	public String getRealName() {
		return realName;
	}

	public String getEmail() {
		return email;
	}

	public String getRegion() {
		return region;
	}

	/**
	 * No range check is made, so any Integer, or null, set earlier comes back here.
	 */
	public Integer getSex() {
		return sex;
	}

	public String getOpenId() {
		return openId;
	}

	/**
	 * Like passportId, this value is left out of equals and hashCode.
	 */
	public String getServiceOpenId() {
		return serviceOpenId;
	}

	/**
	 * LocalDateTime is immutable, so a caller holding this value cannot change the object through
	 * it.
	 */
	public LocalDateTime getLastLoginAt() {
		return lastLoginAt;
	}

	/**
	 * null is possible here alongside 0 and 1, since nothing sets a default.
	 */
	public Integer getBlocked() {
		return blocked;
	}

	public String getIntro() {
		return intro;
	}

	/**
	 * Same as blocked: the 1/0 codes are not enforced and null may be returned.
	 */
	public Integer getDeleted() {
		return deleted;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public LocalDateTime getCreatedTime() {
		return createdTime;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public LocalDateTime getUpdatedTime() {
		return updatedTime;
	}

	public LocalDate getBirthday() {
		return birthday;
	}

	/**
	 * Each setter returns this so calls chain, for example new
	 * ConsumerUserVO().setUserId(5).setNickName("a") yields one object with both fields set.
	 */
	public ConsumerUserVO setUserId(Integer userId) {
		this.userId = userId;
		return this;
	}

	public ConsumerUserVO setUserName(String userName) {
		this.userName = userName;
		return this;
	}

	/**
	 * Stores the given value as is, and it then takes part in equals and hashCode like any other
	 * field.
	 */
	public ConsumerUserVO setPassword(String password) {
		this.password = password;
		return this;
	}

	/**
	 * Changing passportId leaves equals and hashCode results unchanged.
	 */
	public ConsumerUserVO setPassportId(Integer passportId) {
		this.passportId = passportId;
		return this;
	}

	public ConsumerUserVO setNickName(String nickName) {
		this.nickName = nickName;
		return this;
	}

	public ConsumerUserVO setHeadImg(String headImg) {
		this.headImg = headImg;
		return this;
	}

	public ConsumerUserVO setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
		return this;
	}

	public ConsumerUserVO setTelephone(String telephone) {
		this.telephone = telephone;
		return this;
	}

	public ConsumerUserVO setAddress(String address) {
		this.address = address;
		return this;
	}

	public ConsumerUserVO setPostCode(String postCode) {
		this.postCode = postCode;
		return this;
	}

	public ConsumerUserVO setUnionId(String unionId) {
		this.unionId = unionId;
		return this;
	}

	public ConsumerUserVO setRealName(String realName) {
		this.realName = realName;
		return this;
	}

	public ConsumerUserVO setEmail(String email) {
		this.email = email;
		return this;
	}

	public ConsumerUserVO setRegion(String region) {
		this.region = region;
		return this;
	}

	/**
	 * Accepts any Integer or null; the 0/1/2 codes are not checked.
	 */
	public ConsumerUserVO setSex(Integer sex) {
		this.sex = sex;
		return this;
	}

	public ConsumerUserVO setOpenId(String openId) {
		this.openId = openId;
		return this;
	}

	/**
	 * Changing this field also leaves equals and hashCode unchanged.
	 */
	public ConsumerUserVO setServiceOpenId(String serviceOpenId) {
		this.serviceOpenId = serviceOpenId;
		return this;
	}

	public ConsumerUserVO setLastLoginAt(LocalDateTime lastLoginAt) {
		this.lastLoginAt = lastLoginAt;
		return this;
	}

	/**
	 * Stores the value without checking it against the 0/1 codes.
	 */
	public ConsumerUserVO setBlocked(Integer blocked) {
		this.blocked = blocked;
		return this;
	}

	public ConsumerUserVO setIntro(String intro) {
		this.intro = intro;
		return this;
	}

	/**
	 * Stores the value without checking it against the 1/0 codes.
	 */
	public ConsumerUserVO setDeleted(Integer deleted) {
		this.deleted = deleted;
		return this;
	}

	public ConsumerUserVO setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
		return this;
	}

	public ConsumerUserVO setCreatedTime(LocalDateTime createdTime) {
		this.createdTime = createdTime;
		return this;
	}

	public ConsumerUserVO setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
		return this;
	}

	public ConsumerUserVO setUpdatedTime(LocalDateTime updatedTime) {
		this.updatedTime = updatedTime;
		return this;
	}

	/**
	 * Birthday holds a LocalDate, a date with no time of day, unlike the LocalDateTime audit
	 * fields.
	 */
	public ConsumerUserVO setBirthday(LocalDate birthday) {
		this.birthday = birthday;
		return this;
	}

	/**
	 * Lists every field in declaration order except the password, including the two that equals
	 * skips. Null fields print as "null".
	 */
	@Override
	public String toString() {
		return "ConsumerUserVO(userId=" + this.getUserId() + ", userName=" + this.getUserName() + ", passportId=" + this.getPassportId() + ", nickName=" + this.getNickName() + ", headImg=" + this.getHeadImg() + ", mobilePhone=" + this.getMobilePhone() + ", telephone=" + this.getTelephone() + ", address=" + this.getAddress() + ", postCode=" + this.getPostCode() + ", unionId=" + this.getUnionId() + ", realName=" + this.getRealName() + ", email=" + this.getEmail() + ", region=" + this.getRegion() + ", sex=" + this.getSex() + ", openId=" + this.getOpenId() + ", serviceOpenId=" + this.getServiceOpenId() + ", lastLoginAt=" + this.getLastLoginAt() + ", blocked=" + this.getBlocked() + ", intro=" + this.getIntro() + ", deleted=" + this.getDeleted() + ", createdBy=" + this.getCreatedBy() + ", createdTime=" + this.getCreatedTime() + ", updatedBy=" + this.getUpdatedBy() + ", updatedTime=" + this.getUpdatedTime() + ", birthday=" + this.getBirthday() + ")";
	}
}
