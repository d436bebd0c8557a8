package com.ats.caixa.model.bo.movimento;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.Periodo;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Cash movement contract combining the BO and ExibicaoBO operations. Most queries here are scoped
 * by branch, subcaixa and date.
 */
public interface MovimentoCaixaBO<Pojo extends MovimentoCaixa> extends BO<Pojo>, ExibicaoBO<Pojo> {

	/**
	 * Returns a primitive, so the answer is always true or false for the given movement.
	 */
	public boolean movimentoCaixaJaUtilizado(Pojo movimentoCaixa);

	/**
	 * Retorna lista de MovimentoCaixa efetivados no dia passado
	 * 
	 * @param data
	 *            - dia para buscar
	 * @return
	 */
	public Collection<Pojo> listaMovimentosDia(Date data);

	/**
	 * Retorna total valor de todas as entradas e saídas do dia passado
	 * 
	 * @param data
	 *            - dia para buscar
	 * @return
	 */
	public Double totalizaMovimentosDia(Date data);

	/**
	 * Retorna lista de movimentos da filial e do subcaixa em um periodo de
	 * tempo especifico
	 * 
	 * @param filial
	 * @param caixa
	 * @param dataInicio
	 * @param dataFim
	 * @return
	 */
	public Collection<Pojo> buscaMovimentos(Filial filial, SubCaixa caixa, Date dataInicio, Date dataFim);

    /**
     * Takes a single branch and a date, whereas the balance queries below take arrays of branches.
     */
    public boolean isDentroPeriodo(Filial filial, Date data);

    /**
     * Exclui os dados da MovimentoCaixa passado, se for utilizado em ativo fixo apenas estorna.
     * 
     * @param mov
     * @param dataAtual
     * @param contaCaixa
     */
    public void excluiOuEstorna(Pojo mov, Date dataAtual, ContaCaixa contaCaixa);

    /**
     * Exclui os dados da MovimentoCaixa passado, se for utilizado em ativo
     * fixo apenas estorna.
     * 
     * @param mov
     */
    public void excluiOuEstorna(Pojo mov);

    /**
     * Retorna o total de todos os movimentos de contas caixas em uma determinada data.
     * 
     * @param data
     * @param FiliaiS
     * @return
     */
    public double buscaSaldoCaixaDoDia(Date data, Filial[] FiliaiS);
    
    /**
	 * Retorna o total de todos os movimentos de contas caixas dos subcaixas em uma data específica.
	 * 
	 * @param data
	 * @param filiais
	 * @param subCaixas
	 * @return
	 */
	double buscaSaldoCaixaDoDiaSubCaixa(Date data, Filial[] filiais, SubCaixa[] subCaixas);

    /**
     * Retorna lista de movimentos de acordo com o numero do documento passado
     * 
     * @param numDocOrig
     * @return
     */
    public Collection<Pojo> buscaMovimentosPorNumDocOrig(String numDocOrig);

	/**
	 * Takes only the subcaixa, with no branch or date, unlike most other methods here.
	 */
	public void validaSubCaixaAberto(SubCaixa subCaixa);

	/**
	 * The filter type comes from the basico module, while each result row is a caixa detail type.
	 */
	public Collection<SaldoGeralContasDetalhe> buscaMovimentosSaldoGeralContas(SaldoGeralContasFilter filter);

	/**
	 * Método responsável por efetuar o levantamento das receitas atribuídas à
	 * "Contas" do PDV, conforme período e filial.
	 * 
	 * @param periodo
	 *            Período para consulta.
	 * @param filial
	 *            Filial para consulta.
	 * @param contas
	 *            Contas para consulta.
	 * @return Somatório de valores das receitas "Contas" do PDV.
	 */
	public BigDecimal buscaDespesasReceitasContasCaixas(Periodo periodo, Filial filial, List<String> contas);

	/**
	 * Método que executa uma consulta de modo a buscar todos os movimentos de caixa não atrelados à nenhuma seção de PDV.
	 *
	 * @param subCaixa
	 * @param filial Filial em que os avulsos possuem relação.
	 * @return Lista de movimentos de caixa avulsos.
	 */
	public List<MovimentoCaixa> buscaMovimentosAvulsosCaixa(SubCaixa subCaixa, Filial filial, Date dataInicial, Date dataFinal);

	/**
	 * Método que executa uma consulta de modo a buscar todos os movimentos de caixa não atrelados à nenhuma seção de PDV.
	 *
	 * @param filial Filiais em que os avulsos possuem relação.
	 * @return Lista de movimentos de caixa avulsos.
	 */
	public List<MovimentoCaixa> buscaMovimentosAvulsosFilial(Filial[] filial, Date dataInicial, Date dataFinal);

	/**
	 * Returns a Boolean wrapper, unlike movimentoCaixaJaUtilizado, so null is possible by type.
	 * Check for null before unboxing.
	 */
	Boolean exiteMovimentosSubCaixa(Filial filialUsuario, SubCaixa subCaixaAberta);
}
