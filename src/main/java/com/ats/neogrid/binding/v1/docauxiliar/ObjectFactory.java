package com.ats.neogrid.binding.v1.docauxiliar;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.ats.neogrid.binding.v1.docauxiliar
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: com.ats.neogrid.binding.v1.docauxiliar
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link TcDocumentoAuxiliar }
	 * 
	 */
	public TcDocumentoAuxiliar createTcDocumentoAuxiliar() {
		// No class in this package carries @XmlRootElement, and this factory declares no element.
		// A TcDocumentoAuxiliar must therefore be wrapped in a JAXBElement to be marshalled as a
		// root.
		return new TcDocumentoAuxiliar();
	}

	/**
	 * Create an instance of {@link TcCedente }
	 * 
	 */
	public TcCedente createTcCedente() {
		// Each factory method only calls the no-argument constructor. Fields start null, and list
		// properties are created on first access.
		return new TcCedente();
	}

	/**
	 * Create an instance of {@link TcMoeda }
	 * 
	 */
	public TcMoeda createTcMoeda() {
		return new TcMoeda();
	}

	/**
	 * Create an instance of {@link TcMarketing }
	 * 
	 */
	public TcMarketing createTcMarketing() {
		return new TcMarketing();
	}

	/**
	 * Create an instance of {@link TcBoleto }
	 * 
	 */
	public TcBoleto createTcBoleto() {
		return new TcBoleto();
	}

	/**
	 * Create an instance of {@link TcSacado }
	 * 
	 */
	public TcSacado createTcSacado() {
		return new TcSacado();
	}

	/**
	 * Create an instance of {@link TcInstrucao }
	 * 
	 */
	public TcInstrucao createTcInstrucao() {
		return new TcInstrucao();
	}

	/**
	 * Create an instance of {@link TcTitulo }
	 * 
	 */
	public TcTitulo createTcTitulo() {
		return new TcTitulo();
	}

}
