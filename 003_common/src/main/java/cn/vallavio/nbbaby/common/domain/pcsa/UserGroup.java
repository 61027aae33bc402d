/*
 * Holds a user group's id, two name strings and a user count with chainable setters; it defines no
 * equals or hashCode, so instances compare by identity.
 */
package cn.vallavio.nbbaby.common.domain.pcsa;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so changing its fields
 * breaks reading previously serialized forms.
 */
public class UserGroup implements Serializable {
	private String cname;
	private String name;
	private Integer userCount;
	private Integer id;

	public String getCname() {
		return cname;
	}

	public String getName() {
		return name;
	}

	public Integer getUserCount() {
		return userCount;
	}

	public Integer getId() {
		return id;
	}

	public UserGroup setCname(String cname) {
		this.cname = cname;
		return this;
	}

	public UserGroup setName(String name) {
		this.name = name;
		return this;
	}

	public UserGroup setUserCount(Integer userCount) {
		this.userCount = userCount;
		return this;
	}
	public UserGroup setId(Integer id) {
		this.id = id;
		return this;
	}
}
