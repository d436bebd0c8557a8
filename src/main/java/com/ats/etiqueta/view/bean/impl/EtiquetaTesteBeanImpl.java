/*
 * A JSF bean that lets a user edit a label (Etiqueta) as JSON, then validate it and download a
 * test PDF of it. The label and its JSON text are kept in step through the setter, while the JSON
 * is derived from the label on demand and cached. Printing validates the label and has the service
 * write a Jasper template to a temporary file. The template is compiled and filled with 50 random
 * items, with the image service passed in, and exported as PDF straight into the HTTP response.
 * Images come from the web app's /img/ folder.
 */
package com.ats.etiqueta.view.bean.impl;

import com.ats.etiqueta.exception.ImpressaoEtiquetaException;
import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.etiqueta.service.EtiquetaExceptionService;
import com.ats.etiqueta.service.EtiquetaImagemService;
import com.ats.etiqueta.service.EtiquetaService;
import com.ats.etiqueta.service.impl.EtiquetaExceptionServiceImpl;
import com.ats.etiqueta.service.impl.EtiquetaServiceImpl;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.faces.context.FacesContext;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Implementa o bean do JSF para configurar e testar a impressão de etiqueta.
 */
public class EtiquetaTesteBeanImpl {

	private EtiquetaService etiquetaService;

	private EtiquetaExceptionService etiquetaExceptionService;

	private EtiquetaImagemService etiquetaImagemService;

	private Etiqueta etiqueta;

	private String jsonEtiqueta;

	private String jsonConfiguracao;

	/**
	 * The configuration path is built from this class's package, giving
	 * /com/ats/etiqueta/view/bean/impl/resource/configuracao1.json. The bean must be built during
	 * a JSF request, because the image service reads FacesContext when it is created.
	 */
	public EtiquetaTesteBeanImpl() {
		EtiquetaServiceImpl etiquetaService = new EtiquetaServiceImpl();
		etiquetaService.setCaminhoConfiguracao(MessageFormat.format("/{0}/resource/configuracao1.json", getClass().getPackage().getName()
				.replace('.', '/')));
		etiquetaExceptionService = new EtiquetaExceptionServiceImpl();
		this.etiquetaService = etiquetaService;
		this.etiquetaImagemService = new EtiquetaImagemService() {

			// Resolved once, when the bean is built, to the real disk path of the web folder
			// /img/.
			private File caminhoImagens = new File(FacesContext.getCurrentInstance().getExternalContext().getRealPath("/img/"));

			@Override
			public Image imagem(String codigo) {
				try {
					File arquivo = new File(caminhoImagens, codigo + ".png");
					// The base gets a trailing separator so that the prefix test matches whole
					// folder names. A sibling folder such as img2 does not pass, and neither does
					// a codigo like "../x" that resolves outside /img/. A rejected or unreadable
					// image becomes a RuntimeException.
					String base = caminhoImagens.getCanonicalPath();
					if (!base.endsWith(File.separator)) {
						base += File.separator;
					}
					if (!arquivo.getCanonicalPath().startsWith(base)) {
						throw new IOException("Imagem fora do diretório de imagens: " + codigo);
					}
					return ImageIO.read(arquivo);
				} catch (IOException e) {
					throw new RuntimeException("Erro ao carregar a imagem " + codigo, e);
				}
			}

			@Override
			public List<String> disponiveis() {
				List<String> lista = new ArrayList<String>();
				// Only .png files are listed, with the extension removed, so "logo.png" is listed
				// as "logo", the same code that imagem() accepts.
				for (File arq : caminhoImagens.listFiles()) {
					if (arq.getName().endsWith(".png"))
						lista.add(arq.getName().replaceAll("\\.png$", ""));
				}
				return lista;
			}

		};
	}

	public Etiqueta getEtiqueta() {
		return etiqueta;
	}

	public void setEtiqueta(Etiqueta etiqueta) {
		this.etiqueta = etiqueta;
	}

	/**
	 * The JSON is built from the current label on the first read and reused on later reads. It is
	 * replaced only through setJsonEtiqueta.
	 */
	public String getJsonEtiqueta() {
		if (jsonEtiqueta == null && getEtiqueta() != null) {
			jsonEtiqueta = etiquetaService.converteJson(getEtiqueta());
		}
		return jsonEtiqueta;
	}

	/**
	 * A null or empty string clears the label. Any other string is parsed into a new label, so the
	 * two fields stay consistent.
	 */
	public void setJsonEtiqueta(String jsonEtiqueta) {
		this.jsonEtiqueta = jsonEtiqueta;
		if (jsonEtiqueta != null && !jsonEtiqueta.isEmpty()) {
			setEtiqueta(etiquetaService.converteJson(jsonEtiqueta));
		} else {
			setEtiqueta(null);
		}
	}

	/**
	 * The configuration JSON is fetched from the service once per bean and then cached.
	 */
	public String getJsonConfiguracao() {
		if (jsonConfiguracao == null) {
			jsonConfiguracao = etiquetaService.jsonConfiguracao();
		}
		return jsonConfiguracao;
	}

	public void imprimeTeste() {
		// Validation errors stop printing before any file is created. They are thrown outside the
		// try block below, so they are not translated. The message is the joined list, for example
		// "[a, b]".
		String[] errosValidacao = etiquetaExceptionService.valida(getEtiqueta());
		if (errosValidacao != null && errosValidacao.length > 0) {
			throw new RuntimeException(Arrays.toString(errosValidacao));
		}

		try {
			// The service writes the template to a temporary file, and the file is compiled from
			// disk. The finally block deletes it whether or not compilation succeeds.
			File layout = File.createTempFile("etiquetaTeste", ".jrxml");
			JasperReport jr;
			try {
				final Writer writer = new OutputStreamWriter(new FileOutputStream(layout), "UTF-8");
				try {
					etiquetaService.geraTemplateJasper(getEtiqueta(), writer);
					// The writer is flushed and closed before the file is reopened, so the
					// compiler reads the complete template.
					writer.flush();
				} finally {
					writer.close();
				}

				FileInputStream entrada = new FileInputStream(layout);
				try {
					jr = JasperCompileManager.compileReport(entrada);
				} finally {
					entrada.close();
				}
			} finally {
				layout.delete();
			}
			Map<String, Object> params = new HashMap<String, Object>();
			// The image service is passed to the report under the parameter name "imagemService".
			params.put("imagemService", etiquetaImagemService);
			// Each ItemTeste becomes one report row, read through its bean getters.
			JasperPrint jp = JasperFillManager.fillReport(jr, params, new JRBeanCollectionDataSource(geraItensTeste()));

			FacesContext context = FacesContext.getCurrentInstance();
			HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
			// The headers are set before any bytes are written, so the browser downloads the PDF
			// as etiqueta.pdf.
			response.setContentType("application/pdf");
			response.setHeader("Content-disposition", "attachment; filename=etiqueta.pdf");

			OutputStream out = response.getOutputStream();
			JasperExportManager.exportReportToPdfStream(jp, out);
			out.flush();
			out.close();

			// This tells JSF that the response has already been written, so no page is rendered
			// after the PDF.
			context.responseComplete();
		} catch (Exception e) {
			// Any failure in the block, whether Jasper, IO or the response, is translated by the
			// exception service. If no messages come back, the original exception is wrapped
			// unchanged.
			String[] erros = etiquetaExceptionService.traduzErroImpressao(e);
			if (erros != null && erros.length > 0)
				throw new ImpressaoEtiquetaException(Arrays.toString(erros), e);
			else
				throw new ImpressaoEtiquetaException(e);
		}
	}

	public String getJsonImagensDisponiveis() {
		try {
			// The image codes are serialized as a JSON array, for example ["logo","seta"].
			return new ObjectMapper().writeValueAsString(etiquetaImagemService.disponiveis());
		} catch (Exception e) {
			throw new RuntimeException("Erro ao obter o JSON das imagens disponíveis", e);
		}
	}

	/**
	 * Builds 50 random rows with codes 0 to 49. A code is zero-padded to eight digits, so 7
	 * becomes "00000007". A description ends with the index in base 36, so 35 gives "z". The
	 * reference is a random long in base 36 and may start with '-'. The price is 0.01 times a
	 * number from 0 to 1999, so it ranges from 0.00 to about 19.99.
	 */
	private List<ItemTeste> geraItensTeste() {
		List<ItemTeste> itens = new ArrayList<EtiquetaTesteBeanImpl.ItemTeste>();
		NumberFormat format = new DecimalFormat("00000000");
		String[] prefixo = { "Celular", "Camisa", "Sapato", };
		String[] infixo = { "verde", "vermelho", "azul", "especial", "c/reforço" };
		Random random = new Random();
		for (int i = 0; i != 50; i++) {
			ItemTeste item = new ItemTeste();
			item.setCodigo(format.format(i));
			item.setDescricao(prefixo[random.nextInt(prefixo.length)] + " " + infixo[random.nextInt(infixo.length)] + " "
					+ Integer.toString(i, 36));
			item.setReferencia(Long.toString(random.nextLong(), 36));
			item.setSubItem(new SubItemTeste());
			item.getSubItem().setPreco(0.01 * random.nextInt(2000));
			itens.add(item);
		}
		return itens;
	}

	/**
	 * One report row. The nested subItem lets the template reach a nested property, subItem.preco.
	 */
	public static class ItemTeste {

		private String codigo;

		private String descricao;

		private String referencia;

		private SubItemTeste subItem;

		public String getCodigo() {
			return codigo;
		}

		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}

		public String getDescricao() {
			return descricao;
		}

		public void setDescricao(String descricao) {
			this.descricao = descricao;
		}

		public String getReferencia() {
			return referencia;
		}

		public void setReferencia(String referencia) {
			this.referencia = referencia;
		}

		public SubItemTeste getSubItem() {
			return subItem;
		}

		public void setSubItem(SubItemTeste subItem) {
			this.subItem = subItem;
		}

	}

	public static class SubItemTeste {

		private Double preco;

		public Double getPreco() {
			return preco;
		}

		public void setPreco(Double preco) {
			this.preco = preco;
		}

	}

}
