/*
 * Collects default settings for a data conversion in a modal dialog and, when the user confirms,
 * stores them through ConfigConversor's static setters. When asked to, the constructor fills six
 * combo boxes with "id-description" entries. It reads them from beans in WorkerConversao's
 * application context, inside a session and under the conversion tenant. On OK, each checkbox
 * decides whether the id parsed from its combo or -1 is written, after the fiscal fields are
 * checked for blanks. Cancel or closing the window disposes the dialog without writing anything.
 */
package com.ats.conversaowin.view.half;

import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.caixa.model.bo.cadastro.SubCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.conversaowin.util.ConfigConversor;
import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.bo.OperacaoDocumentoPagarBO;
import com.ats.financeiro.model.bo.OperacaoDocumentoReceberBO;
import com.ats.financeiro.model.bo.OperacaoSaidaBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.util.TenantUtil;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Values live only in the Swing components until the OK handler copies them into ConfigConversor;
 * the dialog keeps no settings of its own.
 */
public class ConfigPadrao extends JDialog {
	private static final long serialVersionUID = -2312229736636354140L;
	
	private JPanel contentPane;
	/**
	 * Each combo holds strings of the form id-description, built by the matching preencheComboBox
	 * method and read back by getIdSelecionado.
	 */
	private JComboBox cmbImposto;
	private JComboBox cmbSubCaixa;
	private JComboBox cmbOperacaoSaida;
	private JComboBox cmbOperacaoDocumentoPagar;
	private JComboBox cmbOperacaoDocumentoReceber;
	private JComboBox cmbAdminCartao;
	/**
	 * Each of these checkboxes decides whether OK stores the id selected in its combo or -1.
	 */
	private JCheckBox chkImposto;
	private JCheckBox chkSubCaixa;
	private JCheckBox chkOperacaoSaida;
	private JCheckBox chkOpDocumentoPagar;
	private JCheckBox chkOpDocumentoReceber;
	/**
	 * Gates both the blank checks on the three fiscal text fields and whether their text or empty
	 * strings are stored.
	 */
	private JCheckBox chkClasFiscal;
	private JCheckBox chkAdminCartao;
	private JTextField txtCodNbs;
	private JTextField txtCodNatReceita;
	private JTextField txtDescNatReceita;
	private JCheckBox chkNaoConvClienteRepetido;
	private JCheckBox chkManterCodigoProduto;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds the dialog on the event dispatch thread with carregarComboBox false, so no
		// session is opened and every combo stays empty; OK then stores -1 for every id.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					ConfigPadrao frame = new ConfigPadrao(false);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the dialog.
	 */
	public ConfigPadrao(Boolean carregarComboBox) {
		setResizable(false);
		// Modal, so the code that calls setVisible(true) waits until dispose runs in the OK or
		// Cancel handler or the window is closed.
		setModal(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 483);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Null layout: each component is placed only by its own setBounds call, in pixels relative
		// to the content pane.
		contentPane.setLayout(null);
		
		cmbImposto = new JComboBox();
		cmbImposto.setBounds(10, 31, 414, 20);
		contentPane.add(cmbImposto);
		
		cmbSubCaixa = new JComboBox();
		// Index -1 on a still empty combo means no selection; the fill methods set the real
		// selection later.
		cmbSubCaixa.setSelectedIndex(-1);
		cmbSubCaixa.setBounds(10, 76, 414, 20);
		contentPane.add(cmbSubCaixa);
		
		cmbOperacaoSaida = new JComboBox();
		cmbOperacaoSaida.setSelectedIndex(-1);
		cmbOperacaoSaida.setBounds(10, 121, 414, 20);
		contentPane.add(cmbOperacaoSaida);
		
		cmbOperacaoDocumentoPagar = new JComboBox();
		cmbOperacaoDocumentoPagar.setSelectedIndex(-1);
		cmbOperacaoDocumentoPagar.setBounds(10, 167, 414, 20);
		contentPane.add(cmbOperacaoDocumentoPagar);
		
		cmbOperacaoDocumentoReceber = new JComboBox();
		cmbOperacaoDocumentoReceber.setSelectedIndex(-1);
		cmbOperacaoDocumentoReceber.setBounds(10, 212, 414, 20);
		contentPane.add(cmbOperacaoDocumentoReceber);
		
		cmbAdminCartao = new JComboBox();
		cmbAdminCartao.setSelectedIndex(-1);
		cmbAdminCartao.setBounds(10, 346, 414, 20);
		contentPane.add(cmbAdminCartao);
		
		chkImposto = new JCheckBox("Utilizar Imposto Padrão");
		chkImposto.setBounds(6, 7, 257, 23);
		contentPane.add(chkImposto);
		
		chkSubCaixa = new JCheckBox("Utilizar SubCaixa Padrão");
		// Selected and disabled, so the user cannot turn it off and OK always takes the id from
		// cmbSubCaixa, which gives -1 only when that combo has no selection.
		chkSubCaixa.setSelected(true);
		chkSubCaixa.setEnabled(false);
		chkSubCaixa.setBounds(6, 52, 257, 23);
		contentPane.add(chkSubCaixa);
		
		chkOperacaoSaida = new JCheckBox("Utilizar Operação Saída Padrão");
		chkOperacaoSaida.setBounds(6, 97, 257, 23);
		contentPane.add(chkOperacaoSaida);
		
		chkOpDocumentoPagar = new JCheckBox("Utilizar Operação Documento Pagar Padrão");
		chkOpDocumentoPagar.setBounds(6, 142, 257, 23);
		contentPane.add(chkOpDocumentoPagar);
		
		chkOpDocumentoReceber = new JCheckBox("Utilizar Operação Documento Receber Padrão");
		chkOpDocumentoReceber.setBounds(6, 188, 257, 23);
		contentPane.add(chkOpDocumentoReceber);
		
		chkAdminCartao = new JCheckBox("Utilizar Administradora Cartão Padrão");
		chkAdminCartao.setBounds(6, 322, 257, 23);
		contentPane.add(chkAdminCartao);
		
		chkNaoConvClienteRepetido = new JCheckBox("Não converter clientes repetidos (Olhando para o CPF/CNPJ)");
		chkNaoConvClienteRepetido.setBounds(6, 372, 407, 23);
		contentPane.add(chkNaoConvClienteRepetido);
		
		chkManterCodigoProduto = new JCheckBox("Manter o código do produto, matéria prima, suprimento e serviço");
		chkManterCodigoProduto.setBounds(6, 393, 407, 23);
		contentPane.add(chkManterCodigoProduto);
		
		JButton btnCancelar = new JButton("Cancelar");
		btnCancelar.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Closes without touching ConfigConversor, so values set by an earlier OK
						// stay as they were.
						dispose();
					}
				});
		btnCancelar.setBounds(348, 420, 86, 25);
		contentPane.add(btnCancelar);
		
		JButton btnOk = new JButton("OK");
		btnOk.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						
						// Only this block checks its input. It runs first, so returning here keeps the
						// dialog open with nothing written to ConfigConversor.
						if (chkClasFiscal.isSelected()) {
							// isEmpty does not trim, so a field holding only spaces passes this
							// check and is stored as typed.
							if (txtCodNbs.getText().isEmpty()) {
								JOptionPane.showMessageDialog(null, "Informe o Código Nbs");
								return;
							}
							
							if (txtCodNatReceita.getText().isEmpty()) {
								JOptionPane.showMessageDialog(null, "Informe o Código da Nat. Receita");
								return;
							}
							
							if (txtDescNatReceita.getText().isEmpty()) {
								JOptionPane.showMessageDialog(null, "Informe a Descrição da Nat. Receita");
								return;
							}
							
							ConfigConversor.setCodNbs(txtCodNbs.getText());
							ConfigConversor.setCodNatReceita(txtCodNatReceita.getText());
							ConfigConversor.setDescNatReceita(txtDescNatReceita.getText());
						} else {
							// An unchecked classification clears all three values rather than
							// leaving earlier ones in place.
							ConfigConversor.setCodNbs("");
							ConfigConversor.setCodNatReceita("");
							ConfigConversor.setDescNatReceita("");
						}
						
						if (chkSubCaixa.isSelected()) {
							// For example, a selected item "3-Caixa Loja" stores 3L; an empty
							// combo stores -1L.
							ConfigConversor.setIdSubCaixaPadrao(getIdSelecionado(cmbSubCaixa));
						} else {
							// -1L marks that no default is used for this item; every else branch
							// below writes the same value.
							ConfigConversor.setIdSubCaixaPadrao(-1L);
						}
						
						if (chkImposto.isSelected()) {
							ConfigConversor.setIdImpostoProdutoPadrao(getIdSelecionado(cmbImposto));
						} else {
							ConfigConversor.setIdImpostoProdutoPadrao(-1L);
						}
						
						if (chkOpDocumentoPagar.isSelected()) {
							ConfigConversor.setIdOpDocumentoPagarPadrao(getIdSelecionado(cmbOperacaoDocumentoPagar));
						} else {
							ConfigConversor.setIdOpDocumentoPagarPadrao(-1L);
						}
						
						if (chkOpDocumentoReceber.isSelected()) {
							ConfigConversor.setIdOpDocumentoReceberPadrao(getIdSelecionado(cmbOperacaoDocumentoReceber));
						} else {
							ConfigConversor.setIdOpDocumentoReceberPadrao(-1L);
						}
						
						if (chkOperacaoSaida.isSelected()) {
							ConfigConversor.setIdOperacaoSaidaPadrao(getIdSelecionado(cmbOperacaoSaida));
						} else {
							ConfigConversor.setIdOperacaoSaidaPadrao(-1L);
						}
						
						if (chkAdminCartao.isSelected()) {
							ConfigConversor.setIdAdminCartaoPadrao(getIdSelecionado(cmbAdminCartao));
						} else {
							ConfigConversor.setIdAdminCartaoPadrao(-1L);
						}
						
						// These two flags are copied as they stand, with no combo behind them.
						ConfigConversor.setNaoConvClienteRepetidos(chkNaoConvClienteRepetido.isSelected());
						ConfigConversor.setManterCodigoProduto(chkManterCodigoProduto.isSelected());
						
						// Dispose only after every setter has run, so the caller waiting on the
						// modal dialog resumes with the whole configuration written.
						dispose();
					}
				});
		btnOk.setBounds(269, 420, 75, 25);
		contentPane.add(btnOk);
		
		// The OK listener reads this field only when clicked, by which time the constructor has
		// assigned it, so creating it after the listener still works.
		chkClasFiscal = new JCheckBox("Utilizar Classificação Fiscal Padrão");
		chkClasFiscal.setBounds(20, 239, 187, 23);
		contentPane.add(chkClasFiscal);
		
		// Bordered box holding the three classification text fields, whose bounds are relative to
		// this panel.
		JPanel panel = new JPanel();
		panel.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
		panel.setBounds(10, 251, 407, 60);
		contentPane.add(panel);
		panel.setLayout(null);
		
		txtCodNbs = new JTextField();
		txtCodNbs.setBounds(10, 29, 111, 20);
		panel.add(txtCodNbs);
		txtCodNbs.setColumns(10);
		
		JLabel lblNewLabel = new JLabel("Código NBS");
		lblNewLabel.setBounds(10, 11, 86, 14);
		panel.add(lblNewLabel);
		
		txtCodNatReceita = new JTextField();
		txtCodNatReceita.setColumns(3);
		txtCodNatReceita.setBounds(131, 29, 86, 20);
		panel.add(txtCodNatReceita);
		
		JLabel lblCdNatReceita = new JLabel("Cód. Nat. Receita");
		lblCdNatReceita.setBounds(131, 11, 86, 14);
		panel.add(lblCdNatReceita);
		
		txtDescNatReceita = new JTextField();
		txtDescNatReceita.setColumns(10);
		txtDescNatReceita.setBounds(224, 29, 173, 20);
		panel.add(txtDescNatReceita);
		
		JLabel lblDescrioNatReceita = new JLabel("Descrição Nat. Receita");
		lblDescrioNatReceita.setBounds(224, 11, 118, 14);
		panel.add(lblDescrioNatReceita);
		
		if (carregarComboBox) {
			// the lists come from the tenant the conversion writes to
			TenantUtil.setTenantId("conversorJava");
			try {
				// Opens the session that the six fill calls below read through; it is closed after
				// the last of them.
				WorkerConversao.getSession();

				this.preencheComboBoxImposto();
				this.preencheComboBoxOperacaoDocumentoPagar();
				this.preencheComboBoxOperacaoDocumentoReceber();
				this.preencheComboBoxOperacaoSaida();
				this.preencheComboBoxSubCaixa();
				this.preencheComboBoxAdminCartao();

				WorkerConversao.closeSession();
			} finally {
				// Runs even if a fill call throws, so the tenant set above never outlives this
				// block.
				TenantUtil.setTenantId(null);
			}
		}
			
		// These are set after the combos on every construction, so the two Nat. Receita fields
		// always reopen with these fixed texts while the NBS field reopens with whatever
		// ConfigConversor holds.
		txtCodNatReceita.setText("001");
		txtCodNbs.setText(ConfigConversor.getCodNbs());
		txtDescNatReceita.setText("Desc. Nat. Receita Padrao");
	}

	/**
	 * Looks up the bean by name, loads every record with buscaTodos and adds one id-description
	 * string per record, in the collection's iteration order.
	 */
	protected void preencheComboBoxImposto() {
		@SuppressWarnings("unchecked")
		ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO = (ImpostoProdutoBO<ImpostoProduto>) WorkerConversao.getApplicationContext().getBean("impostoProdutoBO");
		
		Collection<ImpostoProduto> arrayImpostoProduto = impostoProdutoBO.buscaTodos();
		for (ImpostoProduto impostoProduto : arrayImpostoProduto) {
			cmbImposto.addItem(impostoProduto.getId() + "-" + impostoProduto.getDescricao());
		}
		
		// Selects the last entry: with 4 records the index is 3; with none it is -1, which leaves
		// no selection so OK stores -1.
		cmbImposto.setSelectedIndex(arrayImpostoProduto.size() - 1);
	}
	
	/**
	 * Same pattern as preencheComboBoxImposto, for subcash records; the last one ends up selected.
	 */
	protected void preencheComboBoxSubCaixa() {
		@SuppressWarnings("unchecked")
		SubCaixaBO<SubCaixa> subCaixaBO = (SubCaixaBO<SubCaixa>) WorkerConversao.getApplicationContext().getBean("subCaixaBO");
		
		Collection<SubCaixa> arraySubCaixa = subCaixaBO.buscaTodos();
		for (SubCaixa subCaixa : arraySubCaixa) {
			cmbSubCaixa.addItem(subCaixa.getId() + "-" + subCaixa.getDescricao());
		}
		
		cmbSubCaixa.setSelectedIndex(arraySubCaixa.size() - 1);
	}
	
	/**
	 * Same pattern as preencheComboBoxImposto, for exit operations.
	 */
	protected void preencheComboBoxOperacaoSaida() {
		@SuppressWarnings("unchecked")
		OperacaoSaidaBO<OperacaoSaida> operacaoSaidaBO = (OperacaoSaidaBO<OperacaoSaida>) WorkerConversao.getApplicationContext().getBean("operacaoSaidaBO");
		
		Collection<OperacaoSaida> arrayOperacaoSaida = operacaoSaidaBO.buscaTodos();
		for (OperacaoSaida operacaoSaida : arrayOperacaoSaida) {
			cmbOperacaoSaida.addItem(operacaoSaida.getId() + "-" + operacaoSaida.getDescricao());
		}
		
		cmbOperacaoSaida.setSelectedIndex(arrayOperacaoSaida.size() - 1);
	}
	
	/**
	 * Same pattern as preencheComboBoxImposto, for receivable document operations.
	 */
	protected void preencheComboBoxOperacaoDocumentoReceber() {
		@SuppressWarnings("unchecked")
		OperacaoDocumentoReceberBO<OperacaoDocumentoReceber> operacaoDocumentoReceberBO = (OperacaoDocumentoReceberBO<OperacaoDocumentoReceber>)
				WorkerConversao.getApplicationContext().getBean("operacaoDocumentoReceberBO");
		
		Collection<OperacaoDocumentoReceber> arrayOperacaoDocumentoReceber = operacaoDocumentoReceberBO.buscaTodos();
		for (OperacaoDocumentoReceber operacaoDocumentoReceber : arrayOperacaoDocumentoReceber) {
			cmbOperacaoDocumentoReceber.addItem(operacaoDocumentoReceber.getId() + "-" + operacaoDocumentoReceber.getDescricao());
		}
		
		cmbOperacaoDocumentoReceber.setSelectedIndex(arrayOperacaoDocumentoReceber.size() - 1);
	}
	
	/**
	 * Same pattern as preencheComboBoxImposto, for payable document operations.
	 */
	protected void preencheComboBoxOperacaoDocumentoPagar() {
		@SuppressWarnings("unchecked")
		OperacaoDocumentoPagarBO<OperacaoDocumentoPagar> operacaoDocumentoPagarBO = (OperacaoDocumentoPagarBO<OperacaoDocumentoPagar>)
				WorkerConversao.getApplicationContext().getBean("operacaoDocumentoPagarBO");
		
		Collection<OperacaoDocumentoPagar> arrayOperacaoDocumentoPagar = operacaoDocumentoPagarBO.buscaTodos();
		for (OperacaoDocumentoPagar operacaoDocumentoPagar : arrayOperacaoDocumentoPagar) {
			cmbOperacaoDocumentoPagar.addItem(operacaoDocumentoPagar.getId() + "-" + operacaoDocumentoPagar.getDescricao());
		}
		
		cmbOperacaoDocumentoPagar.setSelectedIndex(arrayOperacaoDocumentoPagar.size() - 1);
	}

	/**
	 * Same pattern, but each label uses getApelido instead of a description.
	 */
	protected void preencheComboBoxAdminCartao() {
		@SuppressWarnings("unchecked")
		AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO = (AdmCartaoFinanceiraBO<AdmCartaoFinanceira>)
				WorkerConversao.getApplicationContext().getBean("admCartaoFinanceiraBO");
		
		Collection<AdmCartaoFinanceira> arrayAdmCartaoFinanceira = admCartaoFinanceiraBO.buscaTodos();
		for (AdmCartaoFinanceira admCartaoFinanceira : arrayAdmCartaoFinanceira) {
			cmbAdminCartao.addItem(admCartaoFinanceira.getId() + "-" + admCartaoFinanceira.getApelido());
		}
		
		cmbAdminCartao.setSelectedIndex(arrayAdmCartaoFinanceira.size() - 1);
	}
	
	/**
	 * Returns the number before the first hyphen of the selected item, or -1L when nothing is
	 * selected.
	 */
	private Long getIdSelecionado(JComboBox comboBox) {
		Object selecionado = comboBox.getSelectedItem();
		if (selecionado == null) {
			return -1L;
		}
		// For "12-Loja-Centro", split gives ["12", "Loja", "Centro"] and only "12" is parsed, so
		// hyphens inside the label do not change the id.
		String[] partes = selecionado.toString().split("-");
		return Long.parseLong(partes[0]);
	}
}
