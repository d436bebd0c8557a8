/*
 * Holds a view bean's name and class name as two plain strings, filled either by the two-argument
 * constructor or by the setters, and renders them together as text.
 */
package com.ats.framework.xml.map.faces;

import java.io.Serializable;

/**
 * Um bean de view: seu nome e sua classe.
 */
public class ManagedBeanMap implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private String				managedBeanName;

	private String				managedBeanClass;

	public ManagedBeanMap() {
	}

	public ManagedBeanMap(String managedBeanName, String managedBeanClass) {
		this.managedBeanName = managedBeanName;
		this.managedBeanClass = managedBeanClass;
	}

	public String getManagedBeanName() {
		return managedBeanName;
	}

	public void setManagedBeanName(String managedBeanName) {
		this.managedBeanName = managedBeanName;
	}

	public String getManagedBeanClass() {
		return managedBeanClass;
	}

	public void setManagedBeanClass(String managedBeanClass) {
		this.managedBeanClass = managedBeanClass;
	}

	@Override
	public String toString() {
		// With both fields unset this gives "null (null)"; with name "pedidoBean" and class
		// "a.b.PedidoBean" it gives "pedidoBean (a.b.PedidoBean)".
		return managedBeanName + " (" + managedBeanClass + ")";
	}
}
