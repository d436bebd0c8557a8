/*
 * Lists the ISSQN taxation kinds, each with a fixed integer code; the codes run 1 to 7 and then
 * jump to 50. peloValor turns a code back into its constant through a map that EnumUtil builds
 * from the valor field when the enum loads.
 */
package com.ats.basico.model.pojo.enumeration;

import com.ats.framework.util.EnumUtil;

import java.util.Map;

public enum TipoTributacaoIssqn {

	EXIGIVEL(1),
	NAO_INCIDENCIA(2),
	ISENCAO(3),
	EXPORTACAO(4),
	IMUNIDADE(5),
	EXIGIBILIDADE_SUSPENSA_JUDICIAL(6),
	EXIGIBILIDADE_SUSPENSA_ADMINISTRATIVO(7),
	FORA_MUNICIPIO(50);
	
    final int valor;

	private static final Map<Integer, TipoTributacaoIssqn> POR_VALOR = EnumUtil.criaLookupReverso(TipoTributacaoIssqn.class, "valor");

    private TipoTributacaoIssqn(int valor) {
        this.valor = valor;
    }
    
    public int getValor() {
        return valor;
    }
    
    public static TipoTributacaoIssqn peloValor(int valor) {
        return POR_VALOR.get(valor);
    }

}
