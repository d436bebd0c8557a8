/*
 * Declares the transactional service contract for outgoing fiscal notes built from orders or
 * returns (DoctoPedidoDevolucao). It covers loading an order, generating notes, computing values
 * and taxes, CST/CFOP updates, validation and confirmation checks, saving, and marking the DANFE
 * as printed. The type is generic over the DocumentoSaida subtype it returns, so an implementation
 * can work with its own note class.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.service.util.factory.annotations.RestoreOnException;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring applies this interface-level REQUIRED setting to every method: each call joins the
 * caller's transaction or opens one. The method-level annotations below only change the readOnly
 * flag, and their propagation also defaults to REQUIRED.
 */
@Transactional(propagation = Propagation.REQUIRED)
public interface NotaFiscalPedidoFacade<Pojo extends DocumentoSaida> {

	@Transactional(readOnly = true)
	DoctoPedidoDevolucao buscaPedido(Long idPedido);

	@Transactional(readOnly = false)
	List<Pojo> geraNotas(List<DoctoPedidoDevolucao> pedidosSelecionados);
	
	/**
	 * The notes collection carries the framework's RestoreOnException marker, as the one in
	 * salvaNotas does; the initial save runs in a writable transaction.
	 */
	@Transactional(readOnly = false)
	void gravacaoInicial(@RestoreOnException Collection<Pojo> novasNotas);
	
	@Transactional(readOnly = true)
	void computaValoresCalculados(Pojo nota);

	@Transactional(readOnly = false)
	void marcaQueFoiImpressoDanfe(Long idNotaFiscal);

	@Transactional(readOnly = true)
	void preencheImpostos(Collection<Pojo> notas);

	@Transactional(readOnly = false)
	void validaImpressaoNota(Long idDocSaida);

	/**
	 * No method-level annotation, so this and validaOperacaoNota use the interface default, a
	 * writable REQUIRED transaction.
	 */
	void validaDadosContadorPreenchido(Filial filialLogada);

	@Transactional(readOnly = true)
	boolean isNotaManual(Pojo docSaida);

	@Transactional(readOnly = true)
	void verificaConfirmacoes(Collection<Pojo> notas, MensagensConfirmacao mensagens);
    
    /**
     * Unlike geraNotas, this takes explicit Boolean flags for product notes, service notes and
     * view mode; being Boolean objects, they may be null.
     */
    @Transactional(readOnly = false)
    List<Pojo> buscaCriaNotas(List<DoctoPedidoDevolucao> pedidosSelecionados, Boolean emiteNfProduto, Boolean emiteNfServico, Boolean modoVisualizacao);

	void validaOperacaoNota(OperacaoSaida operacaoSaida);

	@Transactional(readOnly = true)
	void atualizaCstCfopItensNota(List<Pojo> notas);
	
	@Transactional(readOnly = true)
	void zeraCstPisCofinsNFTransferencia(List<Pojo> notas);
	
	@Transactional(readOnly = false)
    void salvaNotas(@RestoreOnException Collection<Pojo> notas);

    @Transactional(readOnly = true)
	DocumentoSaida buscaNota(Pojo doc);
    
    @Transactional(readOnly = true)
	boolean permiteNotaConjugada(Filial filialLogada);
    
    @Transactional(readOnly = true)
	boolean isFilialTelefonia();

}
