/*
 * Produces one 0140 establishment record for the head office and for each filtered branch that
 * already has movement records in the shared content. Movement is detected by scanning the
 * content's records for RegistroMovimentacaoFilial entries with a matching branch code, so only
 * movement added before this service runs is seen. Each selected branch is reloaded, decorated and
 * validated before its record is filled. The collected records are passed to insereRegistros in a
 * single call.
 */
package com.ats.efd.contribuicao.service.conteudo.abertura;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.ConteudoArquivoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroMovimentacaoFilial;
import com.ats.efd.contribuicao.model.pojo.auxiliar.abertura.Registro0140RegistroEFDContribuicao;
import com.ats.efd.contribuicao.service.ConteudoArquivoEFDContribuicaoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.Collection;

public class EstabelecimentoConteudoArquivoEFDContribuicaoService implements ConteudoArquivoEFDContribuicaoService {

	private DecoratorFactory<Object, Wrapper<Object>>	decoratorFactory;
	private FilialBO<Filial>														filialBO;

	public int numeroSequencia() {
		return 85140;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFDContribuicao conteudo) {
		conteudo.insereRegistros(montaDadosEstabelecimento(conteudo));
	}

	private Collection<Registro0140RegistroEFDContribuicao> montaDadosEstabelecimento(ConteudoArquivoEFDContribuicao conteudo) {
		Collection<Registro0140RegistroEFDContribuicao> dadosEstabelecimentos = new ArrayList<>();
		// Branches are visited in the filter's order; the head office is matched with equals
		// against the filter's matriz, so it gets a record even with no movement records.
		for (Filial filial : conteudo.getFiltro().getFiliais()) {
			// Somente a matriz e as filiais com movimentação no período
			if (filial.equals(conteudo.getFiltro().getMatriz()) || existeMovimentacao(conteudo, filial)) {

				// The loop variable is replaced by the instance the BO loads, and every field
				// below is read from that instance.
				filial = getFilialBO().busca(filial);
				PessoaDecorator filDec = decora(filial);

				// The staged valida calls stop at the first missing level of address, city or
				// state, so each longer getter chain is evaluated only after its parent was found;
				// the IBGE code must also be greater than zero.
				new ValidationDSL()
						.naoVazio("CPF/CNPJ", filDec.getCpfCnpj())
						.naoNulo("Endereço", filial.getEndereco())
						.valida()
						.naoNulo("Cidade", filial.getEndereco().getCidade())
						.valida()
						.naoNulo("Estado", filial.getEndereco().getCidade().getEstado())
						.valida()
						.naoVazio("UF", filial.getEndereco().getCidade().getEstado().getUf())
						.maiorQueZero("Cidade", "Código IBGE", filial.getEndereco().getCidade().getCodigoIBGE())
						.valida();

				Registro0140RegistroEFDContribuicao registro = new Registro0140RegistroEFDContribuicao();
				registro.setCodigoEstabelecimento(filial.getCodigo());
				registro.setNome(filial.getNome());
				// The CNPJ field takes the decorator's CPF/CNPJ with formatting removed.
				registro.setCnpj(CNPJCPFUtil.removeFormatacao(NullUtil.stringNotNull(filDec.getCpfCnpj())));
				registro.setUf(filial.getEndereco().getCidade().getEstado().getUf());
				registro.setInscricaoEstadual(filDec.getInscricaoEstadual());
				registro.setCodigoMunicipio(filial.getEndereco().getCidade().getCodigoIBGE());
				registro.setInscricaoMunicipal(filDec.getInscricaoMunicipal());
				// SUFRAMA is written as an empty string here, unlike the nine zeros used in the
				// 0000 record.
				registro.setSuframa("");
				dadosEstabelecimentos.add(registro);
			}
		}
		return dadosEstabelecimentos;
	}

	/**
	 * Scans every record in the content for each branch and returns true at the first movement
	 * record whose branch code equals this branch's codigo; with none, it returns false.
	 */
	private boolean existeMovimentacao(ConteudoArquivoEFDContribuicao conteudo, Filial filial) {
		for (AbstractRegistroEFDContribuicao reg : conteudo.getRegistros()) {
			if (reg instanceof RegistroMovimentacaoFilial) {
				RegistroMovimentacaoFilial regMov = (RegistroMovimentacaoFilial) reg;
				if (regMov.getCodigoFilial().equals(filial.getCodigo())) {
					return true;
				}
			}
		}

		return false;
	}

	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		Wrapper<Object> dec = getDecoratorFactory().decora(t);
		return (W) dec;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de Filial não informado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

}
