/*
 * A Swing window for picking a Firebird database file and starting a conversion or validation of
 * its data, each run by a background WorkerConversao. While the window is being built, a
 * PrincipalWorker calls getApplicationContext by reflection on a background thread and shows a
 * loading panel during that call. The Converter, Validar and Config. Padrão buttons start disabled
 * and are enabled only after that call returns normally. Both action buttons check the same
 * preconditions, then disable every button and hand the progress widgets and buttons to a new
 * worker.
 */
package com.ats.conversaowin.view.half;

import com.ats.conversaowin.util.ConfigConversor;
import com.jidesoft.utils.SwingWorker;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TesteConversao extends JFrame {

	private static final Logger logger = LoggerFactory.getLogger(TesteConversao.class);
	
	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	/**
	 * Holds the most recently started conversion or validation worker; each click replaces it with
	 * a new instance.
	 */
	private WorkerConversao worker;
	private JFileChooser esc_arquivo;
	private FileNameExtensionFilter fileFilter;
	private JTextField edtCaminho;
	private ConfigTabelas configTabelas;
	private ConfigPadrao configPadrao;
	private JButton btnExecutar;
	private JButton btnValidarConverso;
	private JButton btnConfigTabelas;
	private JButton btnConfigPadrao;
	private JPanel panel;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					try {
						UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					} catch (Exception ex) {
						ex.printStackTrace(System.err);

					}

					TesteConversao frame = new TesteConversao();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public TesteConversao() {
		// The listener runs before JFrame applies its default close operation, so changing that
		// operation here decides the current close. Exit is confirmed only while
		// WorkerConversao.convertendo is true; OK_OPTION has the same value as YES_OPTION, so
		// answering Yes exits.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {

				if (WorkerConversao.convertendo) {
					int ret = JOptionPane.showConfirmDialog(null, "Todas as alterações serão perdidas.\nDeseja continuar?",
							"Confirmação", JOptionPane.YES_NO_OPTION);
					if (ret == JOptionPane.OK_OPTION)
						((JFrame) event.getComponent()).setDefaultCloseOperation(EXIT_ON_CLOSE);
					else
						((JFrame) event.getComponent()).setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
				} else
					((JFrame) event.getComponent()).setDefaultCloseOperation(EXIT_ON_CLOSE);
			}
		});
		setResizable(false);
		setTitle("Conversor de dados do Sistema Delphi para JAVA");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The content pane uses a null layout, so every component below is placed by absolute
		// bounds within this fixed, non-resizable size.
		setBounds(100, 100, 653, 316);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);

		edtCaminho = new JTextField();
		edtCaminho.setText("");
		edtCaminho.setEditable(false);
		edtCaminho.setBounds(8, 115, 594, 20);
		contentPane.add(edtCaminho);
		edtCaminho.setColumns(10);

		JButton btnBtcaminho = new JButton("...");
		btnBtcaminho.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnBtcaminho.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Create file chooser
				esc_arquivo = new JFileChooser();

				// Set filter for Firebird database files.
				fileFilter = new FileNameExtensionFilter("Firebird Database", "fb");

				esc_arquivo.addChoosableFileFilter(fileFilter);
				esc_arquivo.setFileSelectionMode(JFileChooser.FILES_ONLY);

				// Only an approved selection changes the path; cancelling leaves the previous text
				// in place.
				if (esc_arquivo.showOpenDialog(esc_arquivo) == JFileChooser.APPROVE_OPTION) {
					edtCaminho.setText(esc_arquivo.getSelectedFile().getPath());
					edtCaminho.setEditable(false);
				}
			}
		});
		btnBtcaminho.setBounds(612, 113, 29, 23);
		contentPane.add(btnBtcaminho);

		btnExecutar = new JButton("Converter");
		// Stays disabled until PrincipalWorker finishes loading the application context without an
		// exception.
		btnExecutar.setEnabled(false);
		btnExecutar.setFont(new Font("Verdana", Font.PLAIN, 11));
		btnExecutar.setBounds(487, 146, 154, 28);
		contentPane.add(btnExecutar);

		JPanel panelProgresso = new JPanel();
		// Hidden at start; it is given to the worker together with both bars.
		panelProgresso.setVisible(false);
		panelProgresso.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panelProgresso.setBounds(8, 179, 633, 101);
		contentPane.add(panelProgresso);
		panelProgresso.setLayout(null);

		JLabel label = new JLabel("Progresso geral:");
		label.setFont(new Font("Verdana", Font.BOLD, 11));
		label.setBounds(10, 53, 123, 14);
		panelProgresso.add(label);

		JProgressBar barraGeral = new JProgressBar();
		barraGeral.setBounds(10, 69, 613, 20);
		panelProgresso.add(barraGeral);

		JLabel lblProgressoRegistro = new JLabel("Progresso registro:");
		lblProgressoRegistro.setFont(new Font("Verdana", Font.BOLD, 11));
		lblProgressoRegistro.setBounds(10, 11, 142, 14);
		panelProgresso.add(lblProgressoRegistro);

		JProgressBar barraTabela = new JProgressBar();
		barraTabela.setName("");
		barraTabela.setBounds(10, 27, 613, 20);
		panelProgresso.add(barraTabela);

		JLabel lblCaminhoDoBanco = new JLabel("Caminho do banco de dados \"Delphi\":");
		lblCaminhoDoBanco.setFont(new Font("Verdana", Font.PLAIN, 11));
		lblCaminhoDoBanco.setBounds(8, 100, 276, 14);
		contentPane.add(lblCaminhoDoBanco);

		btnExecutar.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				try {
					// An empty path stops here, so the worker never receives an empty path from
					// this button.
					if (edtCaminho.getText().isEmpty()) {
						JOptionPane
								.showMessageDialog(null, "Informe o caminho do banco de dados antes de executar a conversão");
						return;
					}

					// Blocks the run only when the initial cash balance table is selected and the
					// default sub-cash id is still the -1 sentinel; with the table unselected, a
					// -1 id passes.
					if (ConfigConversor.getTabelaSaldoInicialCaixa()
							&& ConfigConversor.getIdSubCaixaPadrao().equals((long) -1)) {
						JOptionPane.showMessageDialog(null, "Informe o Sub-Caixa Padrão antes de executar a conversão");
						return;
					}

					// These fields are read at click time, after the constructor has assigned them
					// further down; making them locals declared later would not compile. Disabling
					// them first stops another run from being started from these buttons while
					// this one is active.
					btnConfigPadrao.setEnabled(false);
					btnConfigTabelas.setEnabled(false);
					btnExecutar.setEnabled(false);
					btnValidarConverso.setEnabled(false);

					worker = new WorkerConversao();
					worker.setPanelProgresso(panelProgresso);
					worker.setBarraTabela(barraTabela);
					worker.setBarraGeral(barraGeral);
					worker.setBtnExecuta(btnExecutar);
					worker.setBtnConfig(btnConfigTabelas);
					worker.setBtnValida(btnValidarConverso);
					worker.setBtnConfigPadrao(btnConfigPadrao);
					worker.setCaminhoBD(edtCaminho.getText());
					worker.setMethod(WorkerConversao.TOperacao.tpConveter);

					worker.execute();
				} catch (Throwable t) {
					JOptionPane.showMessageDialog(null,
							MessageFormat.format("Erro fatal: {0}: {1}", t.getClass().getSimpleName(), t.getMessage()),
							"Erro fatal", JOptionPane.ERROR_MESSAGE);
					LoggerFactory.getLogger(TesteConversao.class).error("Erro inesperado durante a conversão.", t);
				}
			}
		});

		btnConfigTabelas = new JButton("Configurar Tabelas");
		btnConfigTabelas.setBounds(168, 146, 154, 28);
		btnConfigTabelas.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The configuration window is created on first use and then reused, so its state
				// carries over between openings.
				if (configTabelas == null)
					configTabelas = new ConfigTabelas();
				configTabelas.setVisible(true);
			}
		});
		contentPane.add(btnConfigTabelas);

		JLabel label_1 = new JLabel("");
		label_1.setIcon(new ImageIcon(TesteConversao.class.getResource("/com/ats/conversaowin/view/logoATS.png")));
		label_1.setBounds(8, 8, 188, 91);
		contentPane.add(label_1);

		JLabel lblFerramentaDeConverso = new JLabel("Ferramenta de conversão sistema Delphi -> Java");
		lblFerramentaDeConverso.setHorizontalAlignment(SwingConstants.CENTER);
		lblFerramentaDeConverso.setForeground(Color.DARK_GRAY);
		lblFerramentaDeConverso.setFont(new Font("Dialog", Font.BOLD, 18));
		lblFerramentaDeConverso.setBounds(203, 27, 438, 23);
		contentPane.add(lblFerramentaDeConverso);

		JLabel lblAtsInformtica = new JLabel("@2014 Exemplo Sistemas H");
		lblAtsInformtica.setHorizontalAlignment(SwingConstants.TRAILING);
		lblAtsInformtica.setFont(new Font("Dialog", Font.BOLD, 10));
		lblAtsInformtica.setBounds(447, 8, 188, 14);
		contentPane.add(lblAtsInformtica);

		btnValidarConverso = new JButton("Validar");
		btnValidarConverso.setBounds(328, 146, 153, 28);
		contentPane.add(btnValidarConverso);
		btnValidarConverso.setEnabled(false);
		btnValidarConverso.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Same checks as the Converter button, but this listener has no try/catch, so an
				// exception here propagates out of the listener.
				if (edtCaminho.getText().isEmpty()) {
					JOptionPane.showMessageDialog(null,
							"Informe o caminho do banco de dados antes de validar a conversão");
					return;
				}

				if (ConfigConversor.getTabelaSaldoInicialCaixa()
						&& ConfigConversor.getIdSubCaixaPadrao().equals((long) -1)) {
					JOptionPane.showMessageDialog(null, "Informe o Sub-Caixa Padrão antes de validar a conversão");
					return;
				}

				btnConfigPadrao.setEnabled(false);
				btnConfigTabelas.setEnabled(false);
				btnExecutar.setEnabled(false);
				btnValidarConverso.setEnabled(false);

				worker = new WorkerConversao();
				worker.setPanelProgresso(panelProgresso);
				worker.setBarraTabela(barraTabela);
				worker.setBarraGeral(barraGeral);
				worker.setBtnExecuta(btnExecutar);
				worker.setBtnConfig(btnConfigTabelas);
				worker.setBtnConfigPadrao(btnConfigPadrao);
				worker.setBtnValida(btnValidarConverso);
				worker.setCaminhoBD(edtCaminho.getText());
				// Only the operation differs from the Converter path: tpValidar instead of
				// tpConveter.
				worker.setMethod(WorkerConversao.TOperacao.tpValidar);

				worker.execute();
			}
		});
		btnValidarConverso.setFont(new Font("Verdana", Font.PLAIN, 11));
		
		panel = new JPanel();
		panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		// Occupies the same top-left area as panelProgresso; it is the loading indicator shown by
		// setPanelVisivel.
		panel.setBounds(8, 179, 194, 56);
		contentPane.add(panel);
		panel.setLayout(null);
		
		JLabel lblNewLabel = new JLabel("");
		lblNewLabel.setIcon(new ImageIcon(TesteConversao.class.getResource("/com/ats/conversaowin/view/loader.gif")));
		lblNewLabel.setBounds(76, 4, 31, 31);
		panel.add(lblNewLabel);
		
		JLabel lblNewLabel_1 = new JLabel("Aguarde, carregando dados...");
		lblNewLabel_1.setHorizontalAlignment(SwingConstants.CENTER);
		lblNewLabel_1.setBounds(1, 40, 191, 14);
		panel.add(lblNewLabel_1);
		
		btnConfigPadrao = new JButton("Config. Padrão");
		btnConfigPadrao.setEnabled(false);
		btnConfigPadrao.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Created once with the argument true and reused on later clicks.
				if (configPadrao == null)
					configPadrao = new ConfigPadrao(true);
				configPadrao.setVisible(true);
			}
		});
		btnConfigPadrao.setBounds(8, 146, 154, 28);
		contentPane.add(btnConfigPadrao);
		
		// This local shadows the worker field, so the field still holds only conversion or
		// validation workers. The name must match a no-argument method declared directly on this
		// class.
		PrincipalWorker worker = new PrincipalWorker(this,"getApplicationContext");
		worker.execute();
	}
	
	/**
	 * Runs on PrincipalWorker's background thread. If the context load throws, the hide below is
	 * skipped; PrincipalWorker's catch hides the panel instead.
	 */
	public void getApplicationContext(){
		setPanelVisivel(true);
		WorkerConversao.getApplicationContext();
		setPanelVisivel(false);
	}
	
	private void setPanelVisivel(final boolean visivel) {
		// Posted to the event dispatch thread because callers such as getApplicationContext run on
		// a background thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				panel.setVisible(visivel);
			}
		});
	}
	
	/**
	 * Calls a no-argument method of obj by name off the event dispatch thread, then enables the
	 * main buttons or reports the failure.
	 */
	class PrincipalWorker extends SwingWorker<Object, Object>{
		private Object obj;
		private String method;
		
		public PrincipalWorker(Object obj, String method){
			this.obj = obj;
			this.method = method;
		}
		@Override
		protected Object doInBackground() throws Exception {
			try {
				logger.info("Iniciada a execução de {}",method);
				// getDeclaredMethod finds only methods declared on obj's own class, not inherited
				// ones; a wrong name throws NoSuchMethodException, which the catch below reports.
				Method something = obj.getClass().getDeclaredMethod(method);
				something.invoke(obj);
				logger.info("Finalizada a execução de {}",method);
				// These buttons are enabled only when the invoke returns normally. If it throws,
				// the catch below logs and reports the error and they stay disabled.
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						btnExecutar.setEnabled(true);
						btnValidarConverso.setEnabled(true);		
						btnConfigPadrao.setEnabled(true);	
					}
				});
			} catch (Exception e) {
				logger.error("Erro ao executar "+ method,e);
				// Reflection wraps exceptions thrown by the invoked method in
				// InvocationTargetException, so the cause is used when present. For example, an
				// SQLException thrown inside getApplicationContext is shown as "Erro fatal:
				// SQLException: <message>" rather than under the wrapper's name.
				final Throwable erro = e.getCause() != null ? e.getCause() : e;
				setPanelVisivel(false);
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(null,
								MessageFormat.format("Erro fatal: {0}: {1}", erro.getClass().getSimpleName(), erro.getMessage()),
								"Erro fatal", JOptionPane.ERROR_MESSAGE);
					}
				});
			}
			// The result is not used; done() is empty and nothing reads it.
			return null;
		}
		
		@Override
		protected void done(){
			
		}
	}
}
