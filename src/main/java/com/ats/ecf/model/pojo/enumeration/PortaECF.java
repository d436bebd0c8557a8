/*
 * Ports an ECF printer can be set on: six serial COM ports or USB.
 */
package com.ats.ecf.model.pojo.enumeration;

public enum PortaECF {

	COM1, COM2, COM3, COM4, COM5, COM6, USB
}
