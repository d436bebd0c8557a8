package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.framework.model.pojo.Periodo;

import java.util.List;

/**
 * Filter of the DES file (Declaração Eletrônica de Serviços): branch, entry period and the service
 * document models, which the generation sets itself.
 */
public class ArquivoDESFilter extends ArquivoFiscalFilter {

	private static final long serialVersionUID = 745569979975499146L;

	private Filial filial;
	private Periodo periodo;
	private List<ModeloNotaFiscal> modelos;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public List<ModeloNotaFiscal> getModelos() {
		return modelos;
	}

	public void setModelos(List<ModeloNotaFiscal> modelos) {
		this.modelos = modelos;
	}
}
