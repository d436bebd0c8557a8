/*
 * Read-only contract of ten boolean flags and two int values that implementers supply; it declares
 * no setters, so how and when values change is up to each implementation.
 */
package com.ats.ecf.model.pojo.auxiliar;

public interface ECFInterfaceConfig {
	
	boolean isCnfpjCPFRequerido();

	boolean isFocoInicialNaQuantidade();
	
	boolean isPedeDescontoItem();

	boolean isConsultaChequeTEF();

	boolean isUtilizaTEF();
	
	int getDecimaisQuantidade();
	
	int getDecimaisPreco();
	
	boolean isPermiteImportacaoDAV();

	boolean isPedeCliente();

	boolean isPedeVendedor();

	boolean isPedeVendedor2();

	boolean isPedeDescontoGlobal();
	
}
