package com.ats.conversaowin.view.half;

import com.ats.conversaowin.util.ConfigConversor;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class ConfigTabelas extends JDialog {

	private static final long serialVersionUID = -8905436965266998759L;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds and shows the dialog on the Swing event thread. Because the dialog is modal,
		// setVisible blocks until the dialog is closed. Any exception thrown while constructing or
		// showing it is only printed.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					ConfigTabelas frame = new ConfigTabelas();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	JPanel panel = new JPanel();
	private JCheckBox chkMoeda;
	private JCheckBox chkPais;
	private JCheckBox chkEstado;
	private JCheckBox chkCidade;
	private JCheckBox chkCnae;
	private JCheckBox chkFilial;
	private JCheckBox chkBanco;
	private JCheckBox chkAgencia;
	private JCheckBox chkContaBancaria;
	private JCheckBox chkContaCaixa;
	private JCheckBox chkAplicacao;
	private JCheckBox chkCarteira;
	private JCheckBox chkSegmento;
	private JCheckBox chkCFOP;
	private JCheckBox chkCST;
	private JCheckBox chkCsosn;
	private JCheckBox chkUnidade;
	private JCheckBox chkComprador;
	private JCheckBox chkRota;
	private JCheckBox chkMensagemTributaria;
	private JCheckBox chkAdmCartao;
	private JCheckBox chkLocalizacaoEstoque;
	private JCheckBox chkHistoricoCaixa;
	private JCheckBox chkFamilia;
	private JCheckBox chkFabricante;
	private JCheckBox chkClassificacaoCliente;
	private JCheckBox chkTipoDocumento;
	private JCheckBox chkClassificacaoFiscal;
	private JCheckBox chkGrade;
	private JCheckBox chkCliente;
	private JCheckBox chkCreditoCliente;
	private JCheckBox chkCondicaoPagamento;
	private JCheckBox chkConvenio;
	private JCheckBox chkFormaPagamento;
	private JCheckBox chkPlanoFinanceira;
	private JCheckBox chkTransportadora;
	private JCheckBox chkTipoFornecedor;
	private JCheckBox chkFornecedor;
	private JCheckBox chkTipoLancamentoBanco;
	private JCheckBox chkVendedor;
	private JCheckBox chkOperacaoEntrada;
	private JCheckBox chkOperacaoSaida;
	private JCheckBox chkOperacaoEntradaPagar;
	private JCheckBox chkOperacaoEntradaReceber;
	private JCheckBox chkGrupoProduto;
	private JCheckBox chkSubGrupoProduto;
	private JCheckBox chkGrupoMaterial;
	private JCheckBox chkSubGrupoMaterial;
	private JCheckBox chkTabelaPreco;
	private JCheckBox chkCentroCusto;
	private JCheckBox chkImpostoProduto;
	private JCheckBox chkProduto;
	private JCheckBox chkMateriaPrima;
	private JCheckBox chkSuprimento;
	private JCheckBox chkServico;
	private JCheckBox chkUsuario;
	private JCheckBox chkSimilar;
	private JCheckBox chkAgregado;
	private JCheckBox chkInicioEstoque;
	private JCheckBox chkSaldoInicialCaixa;
	private JCheckBox chkPedidos;
	private JCheckBox chkContasReceber;
	private JCheckBox chkContasPagar;
	/**
	 * Select-all box. It is added to the content pane rather than to panel, so marcaCheckBoxTodos
	 * never changes it. It is cleared whenever the user unchecks a table box.
	 */
	private JCheckBox chkTodos;
	
	
	/**
	 * For each table box, the boxes that need it, keyed by their label text. It drives the
	 * downward cascade on uncheck and is filled only by adicionaDependencia.
	 */
	protected HashMap<JCheckBox, HashMap<String, JCheckBox>> checkTabelasDesmarcar;
	/**
	 * For each table box, the boxes it needs, keyed by their label text. It drives the upward
	 * cascade on check and is filled only by adicionaDependencia.
	 */
	protected HashMap<JCheckBox, HashMap<String, JCheckBox>> checkTabelasMarcar;
	private JLabel lblAtenoNoSero;

	/**
	 * Create the dialog.
	 */
	public ConfigTabelas() {
		// The content pane and panel both use a null layout, so every component carries explicit
		// pixel bounds. Resizing is disabled so those positions stay valid.
		setBounds(100, 100, 685, 459);
		setResizable(false);
		// Modal, so the caller's setVisible(true) returns only after OK, Cancel or the window
		// close button disposes the dialog. The close button disposes without saving and without
		// reloading.
		setModal(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(null);
			
		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Copies the current box states into ConfigConversor before disposing. Nothing is
				// written there before this point, so every toggle up to now is only on screen.
				salvarConfiguracao();
				dispose();
			}
		});
		btnOk.setBounds(505, 379, 75, 25);
		getContentPane().add(btnOk);
		
		JButton btnCancelar = new JButton("Cancelar");
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Discards the user's edits by reapplying the stored flags to every box, then
				// closes.
				carregarConfiguracao();
				dispose();
			}
		});
		btnCancelar.setBounds(584, 379, 75, 25);
		getContentPane().add(btnCancelar);
		
		// Titled border around the table boxes. The null font argument leaves the border's default
		// font in place, with black title text.
		panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Tabelas", TitledBorder.LEFT, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panel.setBounds(4, 2, 665, 366);
		getContentPane().add(panel);
		panel.setLayout(null);		
		
		// Each table box follows the same steps: attach the cascade listener, place it, preselect
		// it and add it to panel. The setSelected(true) defaults are overwritten by
		// carregarConfiguracao at the end of the constructor. A new table needs all of these
		// steps, plus lines in both configuration methods.
		chkMoeda = new JCheckBox("01 - Moeda");
		adicionaActionListener(chkMoeda);
		chkMoeda.setBounds(12, 18, 130, 23);
		chkMoeda.setSelected(true);
		panel.add(chkMoeda);
		
		chkPais = new JCheckBox("02 - País");
		adicionaActionListener(chkPais);
		chkPais.setBounds(12, 37, 130, 23);
		chkPais.setSelected(true);
		panel.add(chkPais);
		
		chkEstado = new JCheckBox("03 - Estado");
		adicionaActionListener(chkEstado);
		chkEstado.setBounds(12, 56, 130, 23);
		chkEstado.setSelected(true);
		panel.add(chkEstado);
		
		chkCidade = new JCheckBox("04 - Cidade");
		adicionaActionListener(chkCidade);
		chkCidade.setSelected(true);
		chkCidade.setBounds(12, 75, 130, 23);
		panel.add(chkCidade);
		
		chkCnae = new JCheckBox("05 - CNAE");
		adicionaActionListener(chkCnae);
		chkCnae.setSelected(true);
		chkCnae.setBounds(12, 94, 130, 23);
		panel.add(chkCnae);

		chkFilial = new JCheckBox("06 - Filial");
		adicionaActionListener(chkFilial);
		chkFilial.setSelected(true);
		chkFilial.setBounds(12, 114, 130, 23);
		panel.add(chkFilial);

		chkBanco = new JCheckBox("07 - Banco");
		adicionaActionListener(chkBanco);
		chkBanco.setSelected(true);
		chkBanco.setBounds(12, 134, 130, 23);
		panel.add(chkBanco);
				
		chkAgencia = new JCheckBox("08 - Agência");
		adicionaActionListener(chkAgencia);
		chkAgencia.setSelected(true);
		chkAgencia.setBounds(12, 154, 130, 23);
		panel.add(chkAgencia);

		chkContaBancaria = new JCheckBox("09 - Conta Bancária");
		adicionaActionListener(chkContaBancaria);
		chkContaBancaria.setSelected(true);
		chkContaBancaria.setBounds(12, 174, 130, 23);
		panel.add(chkContaBancaria);
		
		chkContaCaixa = new JCheckBox("10 - Conta Caixa");
		adicionaActionListener(chkContaCaixa);
		chkContaCaixa.setSelected(true);
		chkContaCaixa.setBounds(12, 194, 130, 23);
		panel.add(chkContaCaixa);
		
		chkAplicacao = new JCheckBox("11 - Aplicação");
		adicionaActionListener(chkAplicacao);
		chkAplicacao.setSelected(true);
		chkAplicacao.setBounds(12, 213, 130, 23);
		panel.add(chkAplicacao);

		chkCarteira = new JCheckBox("12 - Carteira");
		adicionaActionListener(chkCarteira);
		chkCarteira.setSelected(true);
		chkCarteira.setBounds(12, 232, 130, 23);
		panel.add(chkCarteira);
		
		chkSegmento = new JCheckBox("13 - Segmento");
		adicionaActionListener(chkSegmento);
		chkSegmento.setSelected(true);
		chkSegmento.setBounds(12, 251, 130, 23);
		panel.add(chkSegmento);

		chkCFOP = new JCheckBox("14 - CFOP");
		adicionaActionListener(chkCFOP);
		chkCFOP.setSelected(true);
		chkCFOP.setBounds(12, 270, 130, 23);
		panel.add(chkCFOP);

		chkCST = new JCheckBox("15 - CST");
		adicionaActionListener(chkCST);
		chkCST.setSelected(true);
		chkCST.setBounds(12, 289, 130, 23);
		panel.add(chkCST);
		
		chkCsosn = new JCheckBox("16 - CSOSN");
		adicionaActionListener(chkCsosn);
		chkCsosn.setSelected(true);
		chkCsosn.setBounds(12, 308, 130, 23);
		panel.add(chkCsosn);

		chkUnidade = new JCheckBox("17 - Unidade");
		adicionaActionListener(chkUnidade);
		chkUnidade.setSelected(true);
		chkUnidade.setBounds(12, 327, 130, 23);
		panel.add(chkUnidade);

		// Second column starts back at the top row (y 18). The four columns sit at x 12, 144, 306
		// and 484, with rows about 19 to 20 pixels apart.
		chkComprador = new JCheckBox("18 - Comprador");
		adicionaActionListener(chkComprador);
		chkComprador.setSelected(true);
		chkComprador.setBounds(144, 18, 160, 23);
		panel.add(chkComprador);

		chkRota = new JCheckBox("19 - Rota");
		adicionaActionListener(chkRota);
		chkRota.setSelected(true);
		chkRota.setBounds(144, 37, 160, 23);
		panel.add(chkRota);
	
		chkMensagemTributaria = new JCheckBox("20 - Mensagem Tributária");
		adicionaActionListener(chkMensagemTributaria);
		chkMensagemTributaria.setSelected(true);
		chkMensagemTributaria.setBounds(144, 56, 160, 23);
		panel.add(chkMensagemTributaria);
		
		chkAdmCartao = new JCheckBox("21 - Administradora Cartão");
		adicionaActionListener(chkAdmCartao);
		chkAdmCartao.setSelected(true);
		chkAdmCartao.setBounds(144, 75, 160, 23);
		panel.add(chkAdmCartao);
		
		chkLocalizacaoEstoque = new JCheckBox("22 - Localização Estoque");
		adicionaActionListener(chkLocalizacaoEstoque);
		chkLocalizacaoEstoque.setSelected(true);
		chkLocalizacaoEstoque.setBounds(144, 94, 160, 23);
		panel.add(chkLocalizacaoEstoque);
		
		chkHistoricoCaixa = new JCheckBox("23 - Histórico Caixa");
		adicionaActionListener(chkHistoricoCaixa);
		chkHistoricoCaixa.setSelected(true);
		chkHistoricoCaixa.setBounds(144, 114, 160, 23);
		panel.add(chkHistoricoCaixa);

		chkFamilia = new JCheckBox("24 - Família");
		adicionaActionListener(chkFamilia);
		chkFamilia.setSelected(true);
		chkFamilia.setBounds(144, 134, 160, 23);
		panel.add(chkFamilia);
		
		chkFabricante = new JCheckBox("25 - Fabricante");
		adicionaActionListener(chkFabricante);
		chkFabricante.setSelected(true);
		chkFabricante.setBounds(144, 154, 160, 23);
		panel.add(chkFabricante);
		
		chkClassificacaoCliente = new JCheckBox("26 - Classificação Cliente");
		adicionaActionListener(chkClassificacaoCliente);
		chkClassificacaoCliente.setSelected(true);
		chkClassificacaoCliente.setBounds(144, 174, 160, 23);
		panel.add(chkClassificacaoCliente);

		chkTipoDocumento = new JCheckBox("27 - Tipo Documento");
		adicionaActionListener(chkTipoDocumento);
		chkTipoDocumento.setSelected(true);
		chkTipoDocumento.setBounds(144, 194, 160, 23);
		panel.add(chkTipoDocumento);
		
		chkClassificacaoFiscal = new JCheckBox("28 - Classificação Fiscal");
		adicionaActionListener(chkClassificacaoFiscal);
		chkClassificacaoFiscal.setSelected(true);
		chkClassificacaoFiscal.setBounds(144, 213, 160, 23);
		panel.add(chkClassificacaoFiscal);

		chkGrade = new JCheckBox("29 - Grade");
		adicionaActionListener(chkGrade);
		chkGrade.setSelected(true);
		chkGrade.setBounds(144, 232, 160, 23);
		panel.add(chkGrade);
		
		chkCliente = new JCheckBox("30 - Cliente");
		adicionaActionListener(chkCliente);
		chkCliente.setSelected(true);
		chkCliente.setBounds(144, 251, 160, 23);
		panel.add(chkCliente);
		
		chkCreditoCliente = new JCheckBox("31 - Crédito Cliente");
		adicionaActionListener(chkCreditoCliente);
		chkCreditoCliente.setSelected(true);
		chkCreditoCliente.setBounds(144, 270, 160, 23);
		panel.add(chkCreditoCliente);

		chkCondicaoPagamento = new JCheckBox("32 - Condição Pagamento");
		adicionaActionListener(chkCondicaoPagamento);
		chkCondicaoPagamento.setSelected(true);
		chkCondicaoPagamento.setBounds(144, 289, 160, 23);
		panel.add(chkCondicaoPagamento);
		
		chkConvenio = new JCheckBox("33 - Convênio");
		adicionaActionListener(chkConvenio);
		chkConvenio.setSelected(true);
		chkConvenio.setBounds(144, 308, 160, 23);
		panel.add(chkConvenio);
		
		chkFormaPagamento = new JCheckBox("34 - Forma Pagamento");
		adicionaActionListener(chkFormaPagamento);
		chkFormaPagamento.setSelected(true);
		chkFormaPagamento.setBounds(144, 327, 160, 23);
		panel.add(chkFormaPagamento);
		
		chkPlanoFinanceira = new JCheckBox("35 - Plano Financeira");
		adicionaActionListener(chkPlanoFinanceira);
		chkPlanoFinanceira.setSelected(true);
		chkPlanoFinanceira.setBounds(306, 18, 160, 23);
		panel.add(chkPlanoFinanceira);
		
		chkTransportadora = new JCheckBox("36 - Transportadora");
		adicionaActionListener(chkTransportadora);
		chkTransportadora.setSelected(true);
		chkTransportadora.setBounds(306, 37, 160, 23);
		panel.add(chkTransportadora);
		
		chkTipoFornecedor = new JCheckBox("37 - Tipo Fornecedor");
		adicionaActionListener(chkTipoFornecedor);
		chkTipoFornecedor.setSelected(true);
		chkTipoFornecedor.setBounds(306, 56, 160, 23);
		panel.add(chkTipoFornecedor);
		
		chkFornecedor = new JCheckBox("38 - Fornecedor");
		adicionaActionListener(chkFornecedor);
		chkFornecedor.setSelected(true);
		chkFornecedor.setBounds(306, 75, 160, 23);
		panel.add(chkFornecedor);

		chkTipoLancamentoBanco = new JCheckBox("39 - Tipo Lançamento Banco");
		adicionaActionListener(chkTipoLancamentoBanco);
		chkTipoLancamentoBanco.setSelected(true);
		chkTipoLancamentoBanco.setBounds(306, 94, 160, 23);
		panel.add(chkTipoLancamentoBanco);

		chkVendedor = new JCheckBox("40 - Vendedor");
		adicionaActionListener(chkVendedor);
		chkVendedor.setSelected(true);
		chkVendedor.setBounds(306, 114, 160, 23);
		panel.add(chkVendedor);
		
		chkOperacaoEntrada = new JCheckBox("41 - Operação Entrada");
		adicionaActionListener(chkOperacaoEntrada);
		chkOperacaoEntrada.setSelected(true);
		chkOperacaoEntrada.setBounds(306, 134, 160, 23);
		panel.add(chkOperacaoEntrada);
		
		chkOperacaoSaida = new JCheckBox("42 - Operação Saída");
		adicionaActionListener(chkOperacaoSaida);
		chkOperacaoSaida.setSelected(true);
		chkOperacaoSaida.setBounds(306, 154, 160, 23);
		panel.add(chkOperacaoSaida);
		
		chkOperacaoEntradaPagar = new JCheckBox("43 - Operação Entrada Pagar");
		adicionaActionListener(chkOperacaoEntradaPagar);
		chkOperacaoEntradaPagar.setSelected(true);
		chkOperacaoEntradaPagar.setBounds(306, 174, 180, 23);
		panel.add(chkOperacaoEntradaPagar);
		
		chkOperacaoEntradaReceber = new JCheckBox("44 - Operação Entrada Receber");
		adicionaActionListener(chkOperacaoEntradaReceber);
		chkOperacaoEntradaReceber.setSelected(true);
		chkOperacaoEntradaReceber.setBounds(306, 194, 180, 23);
		panel.add(chkOperacaoEntradaReceber);
		
		chkGrupoProduto = new JCheckBox("45 - Grupo Produto");
		adicionaActionListener(chkGrupoProduto);
		chkGrupoProduto.setSelected(true);
		chkGrupoProduto.setBounds(306, 213, 180, 23);
		panel.add(chkGrupoProduto);
		
		chkSubGrupoProduto = new JCheckBox("46 - SubGrupo Produto");
		adicionaActionListener(chkSubGrupoProduto);
		chkSubGrupoProduto.setSelected(true);
		chkSubGrupoProduto.setBounds(306, 232, 170, 23);
		panel.add(chkSubGrupoProduto);
		
		chkGrupoMaterial = new JCheckBox("47 - Grupo Material");
		adicionaActionListener(chkGrupoMaterial);
		chkGrupoMaterial.setSelected(true);
		chkGrupoMaterial.setBounds(306, 251, 170, 23);
		panel.add(chkGrupoMaterial);
		
		chkSubGrupoMaterial = new JCheckBox("48 - SubGrupo Material");
		adicionaActionListener(chkSubGrupoMaterial);
		chkSubGrupoMaterial.setSelected(true);
		chkSubGrupoMaterial.setBounds(306, 270, 170, 23);
		panel.add(chkSubGrupoMaterial);
		
		chkTabelaPreco = new JCheckBox("49 - Tabela Preço");
		adicionaActionListener(chkTabelaPreco);
		chkTabelaPreco.setSelected(true);
		chkTabelaPreco.setBounds(306, 289, 170, 23);
		panel.add(chkTabelaPreco);
		
		chkCentroCusto = new JCheckBox("50 - Centro Custo");
		adicionaActionListener(chkCentroCusto);
		chkCentroCusto.setSelected(true);
		chkCentroCusto.setBounds(306, 308, 170, 23);
		panel.add(chkCentroCusto);
		
		chkImpostoProduto = new JCheckBox("51 - Imposto Produto");
		adicionaActionListener(chkImpostoProduto);
		chkImpostoProduto.setSelected(true);
		chkImpostoProduto.setBounds(306, 327, 170, 23);
		panel.add(chkImpostoProduto);
		
		chkProduto = new JCheckBox("52 - Produto");
		adicionaActionListener(chkProduto);
		chkProduto.setSelected(true);
		chkProduto.setBounds(484, 18, 170, 23);
		panel.add(chkProduto);
		
		chkMateriaPrima = new JCheckBox("53 - Matéria Prima");
		adicionaActionListener(chkMateriaPrima);
		chkMateriaPrima.setSelected(true);
		chkMateriaPrima.setBounds(484, 37, 170, 23);
		panel.add(chkMateriaPrima);
		
		chkSuprimento = new JCheckBox("54 - Suprimento");
		adicionaActionListener(chkSuprimento);
		chkSuprimento.setSelected(true);
		chkSuprimento.setBounds(484, 56, 170, 23);
		panel.add(chkSuprimento);
		
		chkServico = new JCheckBox("55 - Serviço");
		adicionaActionListener(chkServico);
		chkServico.setSelected(true);
		chkServico.setBounds(484, 75, 170, 23);
		panel.add(chkServico);
		
		chkUsuario = new JCheckBox("56 - Usuário");
		adicionaActionListener(chkUsuario);
		chkUsuario.setSelected(true);
		chkUsuario.setBounds(484, 94, 170, 23);
		panel.add(chkUsuario);
		
		chkSimilar = new JCheckBox("57 - Produto Similar");
		adicionaActionListener(chkSimilar);
		chkSimilar.setSelected(true);
		chkSimilar.setBounds(484, 114, 170, 23);
		panel.add(chkSimilar);
		
		chkAgregado = new JCheckBox("58 - Produto Agregado");
		adicionaActionListener(chkAgregado);
		chkAgregado.setSelected(true);
		chkAgregado.setBounds(484, 134, 170, 23);
		panel.add(chkAgregado);
		
		chkInicioEstoque = new JCheckBox("59 - Início de Estoque");
		adicionaActionListener(chkInicioEstoque);
		chkInicioEstoque.setSelected(true);
		chkInicioEstoque.setBounds(484, 154, 170, 23);
		panel.add(chkInicioEstoque);
		
		chkSaldoInicialCaixa = new JCheckBox("60 - Saldo Inicial de Caixa");
		adicionaActionListener(chkSaldoInicialCaixa);
		chkSaldoInicialCaixa.setSelected(true);
		chkSaldoInicialCaixa.setBounds(484, 174, 170, 23);
		panel.add(chkSaldoInicialCaixa);
		
		chkPedidos = new JCheckBox("61 - Pedidos");
		adicionaActionListener(chkPedidos);
		chkPedidos.setSelected(true);
		chkPedidos.setBounds(484, 194, 170, 23);
		panel.add(chkPedidos);
		
		chkContasReceber = new JCheckBox("62 - Contas Receber");
		adicionaActionListener(chkContasReceber);
		chkContasReceber.setSelected(true);
		chkContasReceber.setBounds(484, 213, 170, 23);
		panel.add(chkContasReceber);
		
		chkContasPagar = new JCheckBox("63 - Contas Pagar");
		adicionaActionListener(chkContasPagar);
		chkContasPagar.setSelected(true);
		chkContasPagar.setBounds(484, 232, 170, 23);
		panel.add(chkContasPagar);
		
		chkTodos = new JCheckBox("Marcar Todos");
		chkTodos.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				marcaCheckBoxTodos(chkTodos.isSelected());
			}
		});
		chkTodos.setBounds(12, 376, 91, 23);
		getContentPane().add(chkTodos);
		
		// Both maps must exist before the first adicionaDependencia call below, which reads and
		// writes them.
		checkTabelasMarcar = new HashMap<JCheckBox, HashMap<String, JCheckBox>>(); 
		checkTabelasDesmarcar = new HashMap<JCheckBox, HashMap<String, JCheckBox>>(); 
		
		// Each call means the first box needs the second. Checking Cidade checks Estado and then
		// Pais. Unchecking Pais unchecks Estado, then Cidade and ImpostoProduto, then everything
		// that needs those.
		adicionaDependencia(chkEstado, chkPais);
		adicionaDependencia(chkCidade, chkEstado);

		adicionaDependencia(chkFilial, chkCidade);
		adicionaDependencia(chkFilial, chkCnae);
		
		adicionaDependencia(chkAgencia, chkCidade);
		adicionaDependencia(chkAgencia, chkBanco);

		adicionaDependencia(chkContaBancaria, chkAgencia);
		
		adicionaDependencia(chkCarteira, chkBanco);

		adicionaDependencia(chkCST, chkCFOP);
		adicionaDependencia(chkCsosn, chkCFOP);

		adicionaDependencia(chkComprador, chkSegmento);

		adicionaDependencia(chkRota, chkCidade);

		adicionaDependencia(chkAdmCartao, chkContaCaixa);
		adicionaDependencia(chkAdmCartao, chkSegmento);
		adicionaDependencia(chkAdmCartao, chkTipoDocumento);
		adicionaDependencia(chkAdmCartao, chkCentroCusto);
		
		adicionaDependencia(chkCliente, chkSegmento);
		adicionaDependencia(chkCliente, chkRota);
		adicionaDependencia(chkCliente, chkClassificacaoCliente);
		adicionaDependencia(chkCliente, chkTransportadora);
		adicionaDependencia(chkCliente, chkVendedor);

		// Checking CreditoCliente also checks Cliente. Through Cliente it checks Segmento, Rota,
		// ClassificacaoCliente, Transportadora and Vendedor, and Rota in turn pulls in Cidade,
		// Estado and Pais.
		adicionaDependencia(chkCreditoCliente, chkFilial);
		adicionaDependencia(chkCreditoCliente, chkCliente);
		adicionaDependencia(chkCreditoCliente, chkUsuario);
		
		adicionaDependencia(chkConvenio, chkSegmento);
		
		// Example of a downward cascade: unchecking Segmento unchecks seven boxes directly
		// (Comprador, AdmCartao, Cliente, Convenio, Transportadora, Fornecedor and Vendedor).
		// Through AdmCartao it then unchecks FormaPagamento, PlanoFinanceira and ContasReceber.
		adicionaDependencia(chkFormaPagamento, chkContaBancaria);
		adicionaDependencia(chkFormaPagamento, chkAdmCartao);
		adicionaDependencia(chkFormaPagamento, chkConvenio);
		adicionaDependencia(chkFormaPagamento, chkTipoLancamentoBanco);

		adicionaDependencia(chkPlanoFinanceira, chkContaBancaria);
		adicionaDependencia(chkPlanoFinanceira, chkAdmCartao);
		adicionaDependencia(chkPlanoFinanceira, chkFilial);

		adicionaDependencia(chkTransportadora, chkContaCaixa);
		adicionaDependencia(chkTransportadora, chkSegmento);
		adicionaDependencia(chkTransportadora, chkRota);

		adicionaDependencia(chkFornecedor, chkContaCaixa);
		adicionaDependencia(chkFornecedor, chkCidade);
		adicionaDependencia(chkFornecedor, chkSegmento);
		adicionaDependencia(chkFornecedor, chkTipoFornecedor);

		adicionaDependencia(chkTipoLancamentoBanco, chkContaCaixa);
		adicionaDependencia(chkTipoLancamentoBanco, chkCentroCusto);

		adicionaDependencia(chkVendedor, chkFilial);
		adicionaDependencia(chkVendedor, chkSegmento);
		adicionaDependencia(chkVendedor, chkRota);
		
		adicionaDependencia(chkSubGrupoProduto, chkGrupoProduto);
		adicionaDependencia(chkSubGrupoMaterial, chkGrupoMaterial);
		adicionaDependencia(chkTabelaPreco, chkFilial);
		adicionaDependencia(chkTabelaPreco, chkProduto);
		adicionaDependencia(chkTabelaPreco, chkMateriaPrima);
		adicionaDependencia(chkTabelaPreco, chkSuprimento);
		adicionaDependencia(chkTabelaPreco, chkServico);
		adicionaDependencia(chkCentroCusto, chkFilial);

		adicionaDependencia(chkImpostoProduto, chkEstado);
		adicionaDependencia(chkImpostoProduto, chkCST);
		adicionaDependencia(chkImpostoProduto, chkCsosn);
		adicionaDependencia(chkImpostoProduto, chkMensagemTributaria);
		adicionaDependencia(chkImpostoProduto, chkProduto);
		adicionaDependencia(chkImpostoProduto, chkMateriaPrima);
		adicionaDependencia(chkImpostoProduto, chkSuprimento);
		
		// Some pairs form cycles. Produto and ImpostoProduto need each other, as do Produto and
		// TabelaPreco, and MateriaPrima and Suprimento with ImpostoProduto. The cascades still
		// end, because they only recurse into boxes whose state actually changes.
		adicionaDependencia(chkProduto, chkFilial);
		adicionaDependencia(chkProduto, chkUnidade);
		adicionaDependencia(chkProduto, chkLocalizacaoEstoque);
		adicionaDependencia(chkProduto, chkFamilia);
		adicionaDependencia(chkProduto, chkFabricante);
		adicionaDependencia(chkProduto, chkClassificacaoFiscal);
		adicionaDependencia(chkProduto, chkGrade);
		adicionaDependencia(chkProduto, chkFornecedor);
		adicionaDependencia(chkProduto, chkSubGrupoProduto);
		adicionaDependencia(chkProduto, chkTabelaPreco);
		adicionaDependencia(chkProduto, chkImpostoProduto);

		adicionaDependencia(chkMateriaPrima, chkImpostoProduto);
		adicionaDependencia(chkMateriaPrima, chkSubGrupoMaterial);

		adicionaDependencia(chkSuprimento, chkImpostoProduto);

		adicionaDependencia(chkServico, chkImpostoProduto);

		adicionaDependencia(chkSimilar, chkProduto);

		adicionaDependencia(chkAgregado, chkProduto);

		adicionaDependencia(chkInicioEstoque, chkProduto);

		adicionaDependencia(chkSaldoInicialCaixa, chkFilial);

		// Pedidos has the largest set of direct needs, eleven of them. Each of those brings in its
		// own needs in turn when Pedidos is checked.
		adicionaDependencia(chkPedidos, chkProduto);
		adicionaDependencia(chkPedidos, chkCreditoCliente);
		adicionaDependencia(chkPedidos, chkFormaPagamento);
		adicionaDependencia(chkPedidos, chkCarteira);
		adicionaDependencia(chkPedidos, chkOperacaoEntrada);
		adicionaDependencia(chkPedidos, chkOperacaoEntradaPagar);
		adicionaDependencia(chkPedidos, chkOperacaoEntradaReceber);
		adicionaDependencia(chkPedidos, chkOperacaoSaida);
		adicionaDependencia(chkPedidos, chkCondicaoPagamento);
		adicionaDependencia(chkPedidos, chkPlanoFinanceira);
		adicionaDependencia(chkPedidos, chkMoeda);
		
		adicionaDependencia(chkContasReceber, chkCarteira);
		adicionaDependencia(chkContasReceber, chkTipoDocumento);
		adicionaDependencia(chkContasReceber, chkAdmCartao);
		adicionaDependencia(chkContasReceber, chkCliente);
		adicionaDependencia(chkContasReceber, chkConvenio);
		adicionaDependencia(chkContasReceber, chkOperacaoEntradaReceber);

		adicionaDependencia(chkContasPagar, chkFilial);
		adicionaDependencia(chkContasPagar, chkCarteira);
		adicionaDependencia(chkContasPagar, chkTipoDocumento);
		adicionaDependencia(chkContasPagar, chkFornecedor);
		adicionaDependencia(chkContasPagar, chkOperacaoEntradaPagar);
		
		// Fixed red bold warning below the table panel. It has no effect on which flags are saved.
		lblAtenoNoSero = new JLabel("ATENÇÃO: Não serão convertidos os pedidos de devolução do tipo 55.");
		lblAtenoNoSero.setHorizontalAlignment(SwingConstants.LEFT);
		lblAtenoNoSero.setForeground(new Color(204, 0, 0));
		lblAtenoNoSero.setFont(new Font("Dialog", Font.BOLD, 10));
		lblAtenoNoSero.setBounds(16, 399, 438, 23);
		getContentPane().add(lblAtenoNoSero);
		
		// Must run last. It needs every checkbox field assigned, and it replaces the preselected
		// defaults with the stored flags. It calls setSelected directly, which fires no
		// ActionEvent, so no cascade runs on load and the stored combination is shown exactly as
		// saved.
		carregarConfiguracao();
	}

	/**
	 * Records that dependente needs depencia in both maps at once. depencia goes into dependente's
	 * entry in checkTabelasMarcar, and dependente goes into depencia's entry in
	 * checkTabelasDesmarcar. Either inner map is created on first use. Inner keys are label text,
	 * so a repeated pair just overwrites the same entry. Labels must stay distinct for each box to
	 * keep its own entry.
	 */
	protected void adicionaDependencia(JCheckBox dependente, JCheckBox depencia) {
		
		if(checkTabelasMarcar.containsKey(dependente)) {
			HashMap<String, JCheckBox> depMarcar = checkTabelasMarcar.get(dependente);
			depMarcar.put(depencia.getText(), depencia);
		} else {
			HashMap<String, JCheckBox> depMarcar = new HashMap<String, JCheckBox>(); 
			depMarcar.put(depencia.getText(), depencia);
			checkTabelasMarcar.put(dependente, depMarcar);			
		}
		
		if(checkTabelasDesmarcar.containsKey(depencia)) {
			HashMap<String, JCheckBox> depDesmarcar = checkTabelasDesmarcar.get(depencia);
			depDesmarcar.put(dependente.getText(), dependente);
		} else {
			HashMap<String, JCheckBox> depDesmarcar = new HashMap<String, JCheckBox>(); 
			depDesmarcar.put(dependente.getText(), dependente);
			checkTabelasDesmarcar.put(depencia, depDesmarcar);			
		}
		
	}

	/**
	 * Checks, depth first, every box that obj needs. Each needed box that is still unchecked is
	 * selected, and then its own needs are visited. A box with no entry in checkTabelasMarcar
	 * makes this a no-op.
	 */
	protected void marcaCheckBox(JCheckBox obj) {
		
		HashMap<String, JCheckBox> depedencia = new HashMap<String, JCheckBox>(); 
		
		if(checkTabelasMarcar.containsKey(obj)) {
			depedencia = checkTabelasMarcar.get(obj);
			
			if(depedencia != null) {
				Set<String> chaves = depedencia.keySet();
			    
				for(String teste : chaves) {
				    
					// Boxes that are already checked are skipped without recursing. This stops the
					// walk on cycles such as Produto and ImpostoProduto, and it means each box is
					// recursed into at most once per walk.
					if(depedencia.get(teste).isSelected() == false) {
			    		depedencia.get(teste).setSelected(true);
			    		
			    		// The recursion is needed because setSelected fires no ActionEvent, so the
			    		// newly checked box's own listener never runs to pull in its needs.
			    		marcaCheckBox(depedencia.get(teste));
			    		
			    	}
			    }
			}
		}
	}
	
	/**
	 * Mirror of marcaCheckBox over checkTabelasDesmarcar. When marcado is false, it unchecks every
	 * box that needs obj, and then, recursively, the boxes that need those. When marcado is true,
	 * nothing happens, which lets the listener call it on every click. marcado is unboxed, so
	 * passing null throws NullPointerException.
	 */
	protected void desmarcaCheckBox(JCheckBox obj,Boolean marcado) {
		
		if(marcado == false) {
			
			HashMap<String, JCheckBox> depedencia = new HashMap<String, JCheckBox>(); 
			
			if(checkTabelasDesmarcar.containsKey(obj)) {
				depedencia = checkTabelasDesmarcar.get(obj);
				
				if(depedencia != null) {
					Set<String> chaves = depedencia.keySet();
				    
					for(String teste : chaves) {
					    
						// Only boxes that are still checked are cleared and recursed into. Each
						// box is therefore visited once, and cycles terminate.
						if(depedencia.get(teste).isSelected() == true) {
				    		depedencia.get(teste).setSelected(false);
				    		
				    		desmarcaCheckBox(depedencia.get(teste), false);
				    		
				    	}
				    }
				}
			}
		}
	}
	
	/**
	 * Sets every JCheckBox placed directly in panel to marcado, with no cascade. Components of
	 * other types are skipped. chkTodos is not in panel, so it keeps the state the user just
	 * clicked.
	 */
	protected void marcaCheckBoxTodos(Boolean marcado) {
		
		for(int i=0;i<panel.getComponentCount();i++) {
			if(panel.getComponent(i) instanceof JCheckBox) {
				JCheckBox checkBox = (JCheckBox)panel.getComponent(i);
				
				checkBox.setSelected(marcado);

			}
		}
	}
		
	/**
	 * Attaches the cascade handler shared by all 63 table boxes. It runs on user clicks, after
	 * Swing has already toggled the box, so isSelected() here is the new state.
	 */
	protected void adicionaActionListener(JCheckBox obj) {
		
		obj.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				
				// Only one of the two cascades acts on a given click. On uncheck this clears the
				// dependents; on check it returns at once, and the branch below pulls in the needs
				// instead.
				desmarcaCheckBox(obj,obj.isSelected());
				
				if(obj.isSelected()) {
			    	marcaCheckBox(obj);
			    } else { //ao desmarcar qualquer item, desmarca o "Marcar Todos"
			    	chkTodos.setSelected(false);
			    }

			}
		});
		
	}
	
	/**
	 * Copies each stored flag from ConfigConversor's static getters into its box, one line per
	 * table. It is used at construction and by Cancel. Because it calls setSelected directly, it
	 * applies no dependency cascade.
	 */
	protected void carregarConfiguracao() {
		chkMoeda.setSelected(ConfigConversor.getTabelaMoeda());
		chkPais.setSelected(ConfigConversor.getTabelaPais());
		chkEstado.setSelected(ConfigConversor.getTabelaEstado());
		chkCidade.setSelected(ConfigConversor.getTabelaCidade());
		chkCnae.setSelected(ConfigConversor.getTabelaCNAE());
		chkFilial.setSelected(ConfigConversor.getTabelaFilial());
		chkBanco.setSelected(ConfigConversor.getTabelaBanco());
		chkAgencia.setSelected(ConfigConversor.getTabelaAgencia());
		chkContaBancaria.setSelected(ConfigConversor.getTabelaContaBancaria());
		chkContaCaixa.setSelected(ConfigConversor.getTabelaContaCaixa());
		chkAplicacao.setSelected(ConfigConversor.getTabelaAplicacao());
		chkCarteira.setSelected(ConfigConversor.getTabelaCarteira());
		chkSegmento.setSelected(ConfigConversor.getTabelaSegmento());
		chkCFOP.setSelected(ConfigConversor.getTabelaCFOP());
		chkCST.setSelected(ConfigConversor.getTabelaCST());
		chkCsosn.setSelected(ConfigConversor.getTabelaCsosn());
		chkUnidade.setSelected(ConfigConversor.getTabelaUnidade());
		chkComprador.setSelected(ConfigConversor.getTabelaComprador());
		chkRota.setSelected(ConfigConversor.getTabelaRota());
		chkMensagemTributaria.setSelected(ConfigConversor.getTabelaMensagemTributaria());
		chkAdmCartao.setSelected(ConfigConversor.getTabelaAdministradoraCartao());
		chkLocalizacaoEstoque.setSelected(ConfigConversor.getTabelaLocalizacaoEstoque());
		chkHistoricoCaixa.setSelected(ConfigConversor.getTabelaHistoricoCaixa());
		chkFamilia.setSelected(ConfigConversor.getTabelaFamilia());
		chkFabricante.setSelected(ConfigConversor.getTabelaFabricante());
		chkClassificacaoCliente.setSelected(ConfigConversor.getTabelaClassificacaoCliente());
		chkTipoDocumento.setSelected(ConfigConversor.getTabelaTipoDocumento());
		chkClassificacaoFiscal.setSelected(ConfigConversor.getTabelaClassificacaoFiscal());
		chkGrade.setSelected(ConfigConversor.getTabelaGrade());
		chkCliente.setSelected(ConfigConversor.getTabelaCliente());
		chkCreditoCliente.setSelected(ConfigConversor.getTabelaCreditoCliente());
		chkCondicaoPagamento.setSelected(ConfigConversor.getTabelaCondicaoPagamento());
		chkConvenio.setSelected(ConfigConversor.getTabelaConvenio());
		chkFormaPagamento.setSelected(ConfigConversor.getTabelaFormaPagamento());
		chkPlanoFinanceira.setSelected(ConfigConversor.getTabelaPlanoFinanceiro());
		chkTransportadora.setSelected(ConfigConversor.getTabelaTransportadora());
		chkTipoFornecedor.setSelected(ConfigConversor.getTabelaTipoFornecedor());
		chkFornecedor.setSelected(ConfigConversor.getTabelaFornecedor());
		chkTipoLancamentoBanco.setSelected(ConfigConversor.getTabelaTipoLancamentoBanco());
		chkVendedor.setSelected(ConfigConversor.getTabelaVendedor());
		chkOperacaoEntrada.setSelected(ConfigConversor.getTabelaOperacaoEntrada());
		chkOperacaoSaida.setSelected(ConfigConversor.getTabelaOperacaoSaida());
		chkOperacaoEntradaPagar.setSelected(ConfigConversor.getTabelaOperacaoEntradaPagar());
		chkOperacaoEntradaReceber.setSelected(ConfigConversor.getTabelaOperacaoEntradaReceber());
		chkGrupoProduto.setSelected(ConfigConversor.getTabelaGrupoProduto());
		chkSubGrupoProduto.setSelected(ConfigConversor.getTabelaSubGrupoProduto());
		chkGrupoMaterial.setSelected(ConfigConversor.getTabelaGrupoMaterial());
		chkSubGrupoMaterial.setSelected(ConfigConversor.getTabelaSubGrupoMaterial());
		chkTabelaPreco.setSelected(ConfigConversor.getTabelaTabelaPreco());
		chkCentroCusto.setSelected(ConfigConversor.getTabelaCentroCusto());
		chkImpostoProduto.setSelected(ConfigConversor.getTabelaImpostoProduto());
		chkProduto.setSelected(ConfigConversor.getTabelaProduto());
		chkMateriaPrima.setSelected(ConfigConversor.getTabelaMateriaPrima());
		chkSuprimento.setSelected(ConfigConversor.getTabelaSuprimento());
		chkServico.setSelected(ConfigConversor.getTabelaServico());
		chkUsuario.setSelected(ConfigConversor.getTabelaUsuario());
		chkSimilar.setSelected(ConfigConversor.getTabelaProdutoSimilar());
		chkAgregado.setSelected(ConfigConversor.getTabelaProdutoAgregado());
		chkInicioEstoque.setSelected(ConfigConversor.getTabelaInicioEstoque());
		chkSaldoInicialCaixa.setSelected(ConfigConversor.getTabelaSaldoInicialCaixa());
		chkPedidos.setSelected(ConfigConversor.getTabelaPedidos());
		chkContasReceber.setSelected(ConfigConversor.getTabelaContasReceber());
		chkContasPagar.setSelected(ConfigConversor.getTabelaContasPagar());

	}
	
	/**
	 * Writes every table box's current state back through ConfigConversor's static setters. The
	 * only caller is the OK button, so Cancel and the window close button leave the stored flags
	 * unchanged. The line order matches carregarConfiguracao.
	 */
	protected void salvarConfiguracao() {
		ConfigConversor.setTabelaMoeda(chkMoeda.isSelected());
		ConfigConversor.setTabelaPais(chkPais.isSelected());
		ConfigConversor.setTabelaEstado(chkEstado.isSelected());
		ConfigConversor.setTabelaCidade(chkCidade.isSelected());
		ConfigConversor.setTabelaCNAE(chkCnae.isSelected());
		ConfigConversor.setTabelaFilial(chkFilial.isSelected());
		ConfigConversor.setTabelaBanco(chkBanco.isSelected());
		ConfigConversor.setTabelaAgencia(chkAgencia.isSelected());
		ConfigConversor.setTabelaContaBancaria(chkContaBancaria.isSelected());
		ConfigConversor.setTabelaContaCaixa(chkContaCaixa.isSelected());
		ConfigConversor.setTabelaAplicacao(chkAplicacao.isSelected());
		ConfigConversor.setTabelaCarteira(chkCarteira.isSelected());
		ConfigConversor.setTabelaSegmento(chkSegmento.isSelected());
		ConfigConversor.setTabelaCFOP(chkCFOP.isSelected());
		ConfigConversor.setTabelaCST(chkCST.isSelected());
		ConfigConversor.setTabelaCsosn(chkCsosn.isSelected());
		ConfigConversor.setTabelaUnidade(chkUnidade.isSelected());
		ConfigConversor.setTabelaComprador(chkComprador.isSelected());
		ConfigConversor.setTabelaRota(chkRota.isSelected());
		ConfigConversor.setTabelaMensagemTributaria(chkMensagemTributaria.isSelected());
		ConfigConversor.setTabelaAdministradoraCartao(chkAdmCartao.isSelected());
		ConfigConversor.setTabelaLocalizacaoEstoque(chkLocalizacaoEstoque.isSelected());
		ConfigConversor.setTabelaHistoricoCaixa(chkHistoricoCaixa.isSelected());
		ConfigConversor.setTabelaFamilia(chkFamilia.isSelected());
		ConfigConversor.setTabelaFabricante(chkFabricante.isSelected());
		ConfigConversor.setTabelaClassificacaoCliente(chkClassificacaoCliente.isSelected());
		ConfigConversor.setTabelaTipoDocumento(chkTipoDocumento.isSelected());
		ConfigConversor.setTabelaClassificacaoFiscal(chkClassificacaoFiscal.isSelected());
		ConfigConversor.setTabelaGrade(chkGrade.isSelected());
		ConfigConversor.setTabelaCliente(chkCliente.isSelected());
		ConfigConversor.setTabelaCreditoCliente(chkCreditoCliente.isSelected());
		ConfigConversor.setTabelaCondicaoPagamento(chkCondicaoPagamento.isSelected());
		ConfigConversor.setTabelaConvenio(chkConvenio.isSelected());
		ConfigConversor.setTabelaFormaPagamento(chkFormaPagamento.isSelected());
		ConfigConversor.setTabelaPlanoFinanceiro(chkPlanoFinanceira.isSelected());
		ConfigConversor.setTabelaTransportadora(chkTransportadora.isSelected());
		ConfigConversor.setTabelaTipoFornecedor(chkTipoFornecedor.isSelected());
		ConfigConversor.setTabelaFornecedor(chkFornecedor.isSelected());
		ConfigConversor.setTabelaTipoLancamentoBanco(chkTipoLancamentoBanco.isSelected());
		ConfigConversor.setTabelaVendedor(chkVendedor.isSelected());
		ConfigConversor.setTabelaOperacaoEntrada(chkOperacaoEntrada.isSelected());
		ConfigConversor.setTabelaOperacaoSaida(chkOperacaoSaida.isSelected());
		ConfigConversor.setTabelaOperacaoEntradaPagar(chkOperacaoEntradaPagar.isSelected());
		ConfigConversor.setTabelaOperacaoEntradaReceber(chkOperacaoEntradaReceber.isSelected());
		ConfigConversor.setTabelaGrupoProduto(chkGrupoProduto.isSelected());
		ConfigConversor.setTabelaSubGrupoProduto(chkSubGrupoProduto.isSelected());
		ConfigConversor.setTabelaGrupoMaterial(chkGrupoMaterial.isSelected());
		ConfigConversor.setTabelaSubGrupoMaterial(chkSubGrupoMaterial.isSelected());
		ConfigConversor.setTabelaTabelaPreco(chkTabelaPreco.isSelected());
		ConfigConversor.setTabelaCentroCusto(chkCentroCusto.isSelected());
		ConfigConversor.setTabelaImpostoProduto(chkImpostoProduto.isSelected());
		ConfigConversor.setTabelaProduto(chkProduto.isSelected());
		ConfigConversor.setTabelaMateriaPrima(chkMateriaPrima.isSelected());
		ConfigConversor.setTabelaSuprimento(chkSuprimento.isSelected());
		ConfigConversor.setTabelaServico(chkServico.isSelected());
		ConfigConversor.setTabelaUsuario(chkUsuario.isSelected());
		ConfigConversor.setTabelaProdutoSimilar(chkSimilar.isSelected());
		ConfigConversor.setTabelaProdutoAgregado(chkAgregado.isSelected());
		ConfigConversor.setTabelaInicioEstoque(chkInicioEstoque.isSelected());
		ConfigConversor.setTabelaSaldoInicialCaixa(chkSaldoInicialCaixa.isSelected());
		ConfigConversor.setTabelaPedidos(chkPedidos.isSelected());
		ConfigConversor.setTabelaContasReceber(chkContasReceber.isSelected());
		ConfigConversor.setTabelaContasPagar(chkContasPagar.isSelected()); 
	}
}
