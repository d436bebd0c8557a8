/*
 * Holds one day's tax tallies for a Filial, split into buckets that are each an
 * ApuracaoImpostosTotalAux. The CF, NF, NFCF, others and cancellation buckets are stored and
 * created on first read. The sales and general totals are rebuilt from those buckets on every
 * read. soma merges another instance bucket by bucket, so the derived totals then reflect the
 * merged values.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;

import java.util.Date;

public class ApuracaoImpostosAux {

	private Date dia;
	/**
	 * Overwritten by getTotalGeral on every call and set nowhere else, so it only holds the last
	 * computed result.
	 */
	private ApuracaoImpostosTotalAux totalGeral;
	private ApuracaoImpostosTotalAux totalVendas;
	private ApuracaoImpostosTotalAux totalCF;
	private ApuracaoImpostosTotalAux totalNF;
	private ApuracaoImpostosTotalAux totalNFCF;
	private ApuracaoImpostosTotalAux totalOutros;
	private ApuracaoImpostosTotalAux totalCancelamento;

	private Filial filial;

	public Date getDia() {
		return dia;
	}

	public void setDia(Date dia) {
		this.dia = dia;
	}

	// Recalculated on every call: sales plus others
	public ApuracaoImpostosTotalAux getTotalGeral() {
		totalGeral = new ApuracaoImpostosTotalAux();
		totalGeral.soma(getTotalVendas()).soma(getTotalOutros());
		return totalGeral;
	}

	// Recalculated on every call: CF + NF + NFCF
	public ApuracaoImpostosTotalAux getTotalVendas() {
		totalVendas = new ApuracaoImpostosTotalAux();
		totalVendas.soma(getTotalCF()).soma(getTotalNF()).soma(getTotalNFCF());
		return totalVendas;
	}

	/**
	 * Creating the bucket on first read lets soma and the derived getters add into it without null
	 * checks.
	 */
	public ApuracaoImpostosTotalAux getTotalCF() {
		if (totalCF == null) {
			totalCF = new ApuracaoImpostosTotalAux();
		}
		return totalCF;
	}

	public ApuracaoImpostosTotalAux getTotalNF() {
		if (totalNF == null) {
			totalNF = new ApuracaoImpostosTotalAux();
		}
		return totalNF;
	}

	public ApuracaoImpostosTotalAux getTotalNFCF() {
		if (totalNFCF == null) {
			totalNFCF = new ApuracaoImpostosTotalAux();
		}
		return totalNFCF;
	}

	public ApuracaoImpostosTotalAux getTotalOutros() {
		if (totalOutros == null) {
			totalOutros = new ApuracaoImpostosTotalAux();
		}
		return totalOutros;
	}

	public ApuracaoImpostosTotalAux getTotalCancelamento() {
		if (totalCancelamento == null) {
			totalCancelamento = new ApuracaoImpostosTotalAux();
		}
		return totalCancelamento;
	}

	/**
	 * Merges only the five stored buckets, since the sales and general totals are derived by their
	 * getters; dia and filial are left as they were, and a null argument changes nothing.
	 */
	public ApuracaoImpostosAux soma(ApuracaoImpostosAux obj) {
		if (obj != null) {
			getTotalCF().soma(obj.getTotalCF());
			getTotalNF().soma(obj.getTotalNF());
			getTotalNFCF().soma(obj.getTotalNFCF());
			getTotalOutros().soma(obj.getTotalOutros());
			getTotalCancelamento().soma(obj.getTotalCancelamento());
		}
		return this;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}
}
