package com.ats.neogrid.pojo.enumeration;

/**
 * Enum dos códigos de status do RPS usado pela comunicação com a NeoGrid
 */
public enum StatusRpsNeoGrid {
	
	NORMAL (1),
	CANCELADA (2),
	EXTRAVIADA (3)
	;
	
	private final byte codigo;
	
	private StatusRpsNeoGrid(int codigo) {
		// Narrowed to byte, so a code above 127 would wrap; the codes here are 1 to 3.
		this.codigo = (byte) codigo;
	}
	
	public byte getCodigo() {
		return codigo;
	}

}
