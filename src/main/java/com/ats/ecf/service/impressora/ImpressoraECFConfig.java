package com.ats.ecf.service.impressora;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PedidoItem;

/**
 * Supplies the per-store choices the ECF service needs when talking to the fiscal printer: codes
 * for products, tax rates and payment forms, the closing message, and the layout of TEF receipts.
 * Product codes must leave out grade details, because the service adds those itself through
 * descricaoGrade, which may return null. getNumeroViasTEF is read as 1 or 2.
 * getEspacoEntreComprovantes only matters when it is 2. getSegundosDestacarComprovante only
 * applies when usaGuilhotina is true.
 */
public interface ImpressoraECFConfig {

	/**
	 * 
	 * @return Retorna a filial deste POS.
	 */
	public Filial getFilial();
	
	/**
	 * @return A quantidade de dígitos que a impressora deve considerar para os preços.
	 */
	public int getDecimaisValor();
	
	/**
	 * Determina o código de produto a ser informado à impressora ECF.
	 * NÃO deve conter informações de grade, que serão determinadas pelo serviço.
	 * 
	 * @param item O item do pedido a ser vendido.
	 * @return O código a ser informado à impressora, como "Produto 1" (CMD) ou o EAN (Bematech), etc.
	 */
	public String determinaCodigoProduto(PedidoItem item);
	
	/**
	 * Determina o código de produto a ser informado à impressora ECF.
	 * NÃO deve conter informações de grade, que serão determinadas pelo serviço.
	 * 
	 * @param item O item a ser vendido.
	 * @return O código a ser informado à impressora, como "Produto 1" (CMD) ou o EAN (Bematech), etc.
	 */
	public String determinaCodigoProduto(Item item);
	
	/**
	 * Determina o código da aliquota da impressora ecf.
	 * 
	 * @param item O item do pedido a ser vendido.
	 * @return O código a ser informado à impressora, como "T1" (CMD) ou "01" (Bematech), etc.
	 */
	public String determinaCodigoAliquota(PedidoItem item);
	
	/**
	 * Determina o código da forma de pagamento da impressora ecf.
	 * 
	 * @param forma A forma de pagamento a ser vendida.
	 * @return O código a ser informado à impressora, como "1" (CMD) ou "DH" (Bematech), etc.
	 */
	public String determinaCodigoForma(FormaPagamentoPedido forma);
	
	/**
	 * Determina a descrição da forma de pagamento da impressora ecf.
	 * 
	 * @param forma A forma de pagamento a ser vendida.
	 * @return A descrição da forma informada à impressora, como "Dinheiro" ou "TKT REFEICAO" (Bematech), etc.
	 */
	public String descricaoForma(FormaPagamentoPedido forma);
	
	/**
	 * Determina a mensagem final impressa no cupom
	 * 
	 * @param cupom O cupom que está sendo vendido, para acesso ao desconto.
	 * @return A mensagem final a ser impressa
	 */
	public String montaMensagemFinal(CupomFiscal cupom);
	
	/**
	 * Gera a descrição do item decodificando o código do grade, tamanho, corte, etc. informado.
	 * 
	 * @param item O item do pedido
	 * @return O complemento GRADE a ser informado à impressora ou null. Ficará algo como "Jeans - M - Banho Sol"
	 */
	public String descricaoGrade(PedidoItem item);

	/**
	 * @return Quantas vias de cada comprovante TEF deverão ser impressas (1 ou 2 via do cliente, se houver).
	 * 1 - TEF (1 via na loja)
	 * 2 - TEF (2 vias: 1 via na loja + 1 via no cliente)
	 */
	public int getNumeroViasTEF();
	
	/**
	 * @return Quantas linhas serão usadas de espaçamento entre os comprovantes TEF quando ficar 1 via na loja e 1 no cliente.
	 */
	public int getEspacoEntreComprovantes();
	
	/**
	 * @return Por quantos segundos o comprovante TEF ficará destacado da guilhotina
	 * para ser destacado, se for o caso.
	 */
	public int getSegundosDestacarComprovante();
	
	/**
	 * @return Indica se é necessário destacar o comprovante da guilhotina para que este possa
	 * ser destacado e impresso uma segunda via para o consumidor.
	 */
	public boolean usaGuilhotina();
	
}
