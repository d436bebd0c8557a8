package com.ats.framework.model.pojo.impl;

import com.ats.framework.model.pojo.Persistent;

import java.util.Date;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Base of the entities: a Long id, taken from the sequence unless already filled
 * (IdKeepingSequenceGenerator), and a Date version.
 */
@MappedSuperclass
public class PersistentImpl implements Persistent, Comparable {

	private static final long	serialVersionUID	= 1L;

	private Long				id;

	private Date				version;

	@Id
	@GeneratedValue(generator = "idKeeping")
	@GenericGenerator(name = "idKeeping", strategy = "com.ats.framework.model.util.IdKeepingSequenceGenerator", parameters = @Parameter(name = "sequence", value = "hibernate_sequence"))
	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Version
	@Temporal(TemporalType.TIMESTAMP)
	@Override
	public Date getVersion() {
		return version;
	}

	@Override
	public void setVersion(Date version) {
		this.version = version;
	}

	/**
	 * Two entities are equal when they have the same id (one sequence serves every table); without
	 * an id, only the same instance. The id is read through the getter, so proxies compare too.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Persistent) || getId() == null) {
			return false;
		}
		return getId().equals(((Persistent) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? System.identityHashCode(this) : getId().hashCode();
	}

	/**
	 * Natural order: by id, as equals and hashCode; an entity without an id comes first.
	 */
	@Override
	public int compareTo(Object o) {
		Long esta = getId() == null ? Long.MIN_VALUE : getId();
		Long aquela = o == null || ((Persistent) o).getId() == null ? Long.MIN_VALUE : ((Persistent) o).getId();
		return esta.compareTo(aquela);
	}
}
