/*
 * Turns a Layout and a collection of rows into a filled JasperReports print, which a subclass then
 * writes in its own output format. The exporta method calls montaRelatorio, which has the
 * configured LayoutBuilder write the layout XML, loads and compiles it, builds the parameter map,
 * compiles any sub-reports the main report declares, and fills the report from a data source
 * chosen by row type. viasExtrasRelatorio then repeats the pages for extra copies, and
 * geraRelatorio writes the result. The builder, model name and decorator factory must be set
 * first, because each getter throws ConfigurationException while its field is null.
 */
package com.ats.relatorio.dinamico.impl.export;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.dinamico.CampoLayout;
import com.ats.relatorio.dinamico.Layout;
import com.ats.relatorio.dinamico.LayoutBuilder;
import com.ats.relatorio.dinamico.LayoutExporter;
import com.ats.relatorio.dinamico.impl.LayoutDataSource;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.exception.ReportGenerationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.util.JRImageLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

public abstract class AbstractJasperLayoutExporter implements LayoutExporter {

	/**
	 * The text after this prefix is the model name handed to the builder. For example,
	 * "SubReport.itens" compiles the model "itens".
	 */
	private static final String PREFIXO_PARAMETRO_SUB_RELATORIO = "SubReport.";

	private LayoutBuilder builder;
	private String modeloLayout;
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	/**
	 * Retorna o LayoutBuilder.
	 *
	 * @return o LayoutBuilder.
	 */
	public LayoutBuilder getBuilder() {
		if (this.builder == null) {
			throw new ConfigurationException("LayoutBuilder não configurado.");
		}
		return this.builder;
	}

	/**
	 * Configura o builder.
	 *
	 * @param builder
	 *            the builder to set
	 */
	public void setBuilder(LayoutBuilder builder) {
		this.builder = builder;
	}

	/**
	 * Retorna o nome do modelo de layout.
	 *
	 * @return o nome do modelo de layout.
	 */
	public String getModeloLayout() {
		if (this.modeloLayout == null) {
			throw new ConfigurationException("Nome do modelo de layout não informado.");
		}
		return this.modeloLayout;
	}

	/**
	 * Configura o modeloLayout.
	 *
	 * @param modeloLayout
	 *            the modeloLayout to set
	 */
	public void setModeloLayout(String modeloLayout) {
		this.modeloLayout = modeloLayout;
	}

	/**
	 * Retorna o decoratorFactory.
	 *
	 * @return o decoratorFactory.
	 */
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (this.decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return this.decoratorFactory;
	}

	/**
	 * Configura o decoratorFactory.
	 *
	 * @param decoratorFactory
	 *            the decoratorFactory to set
	 */
	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	/**
	 * The builder writes the layout XML into an in-memory buffer, and JRXmlLoader then parses that
	 * buffer into a design.
	 */
	protected JasperDesign carregaDesign(Layout lay, OpcaoAdicional opcoes, String nomeModelo) {
		byte[] bytes = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Writer writer = new PrintWriter(out);
			this.getBuilder().montaLayout(lay, nomeModelo, writer);
			// PrintWriter buffers characters, so without this flush toByteArray could return a
			// partial or empty layout.
			writer.flush();
			bytes = out.toByteArray();

			return JRXmlLoader.load(new ByteArrayInputStream(bytes));
		} catch (Exception e) {
			StringBuilder erro = new StringBuilder();
			erro.append("Erro ocorrido durante a montagem do layout do relatório.");
			// bytes is set only after the builder has finished, so the generated XML is added to
			// the message only when the failure came while loading it.
			if (bytes != null) {
				erro.append("\nLayout:\n");
				erro.append(new String(bytes));
			}

			throw new ReportGenerationException(erro.toString(), e);
		}
	}

	/**
	 * A non-empty model name in the options overrides the configured one. getModeloLayout still
	 * runs first, so an unset default throws even when the options supply a name.
	 */
	protected JasperDesign carregaDesign(Layout lay, OpcaoAdicional opcoes) {
		String modeloLayout = this.getModeloLayout();
		if (!NullUtil.isEmpty(opcoes.getNomeModelo())) {
			modeloLayout = opcoes.getNomeModelo();
		}

		return carregaDesign(lay, opcoes, modeloLayout);
	}

	/**
	 * Compilation must come before the sub-report step, because the sub-reports are found from the
	 * compiled report's declared parameters and are added into the same parameter map used for the
	 * fill.
	 */
	protected JasperPrint montaRelatorio(Layout lay, OpcaoAdicional opcoes, Collection<?> dados) {
		try {
			JasperReport jasperReport = this.montaJasperReport(lay, opcoes);
			Map<String, Object> parametros = this.montaParametros(lay, opcoes);

			this.processaSubRelatorios(lay, opcoes, jasperReport, parametros);

			return JasperFillManager.fillReport(jasperReport, parametros, this.montaDados(lay, dados));
		} catch (Exception e) {
			throw new ReportGenerationException("Erro ocorrido durante a geração do relatório.", e);
		}
	}

	// Parâmetros com o prefixo de sub-relatório recebem o sub-relatório compilado a partir do modelo de mesmo nome
	protected void processaSubRelatorios(Layout lay, OpcaoAdicional opcoes, JasperReport jasperReport, Map<String, Object> parametros) throws JRException {
		// Any parameter without the prefix is left for montaParametros or the template defaults.
		for (JRParameter parameter : jasperReport.getParameters()) {
			String nome = parameter.getName();
			
			if (nome.startsWith(PREFIXO_PARAMETRO_SUB_RELATORIO)) {
				String nomeModelo = nome.substring(PREFIXO_PARAMETRO_SUB_RELATORIO.length());
				JasperReport subRelatorio = this.montaJasperReport(lay, opcoes, nomeModelo);
				
				parametros.put(nome, subRelatorio);
			}
		} 
	}

	protected JasperReport montaJasperReport(Layout lay, OpcaoAdicional opcoes) throws JRException {
		JasperDesign design = this.carregaDesign(lay, opcoes);
		return JasperCompileManager.compileReport(design);
	}

	protected JasperReport montaJasperReport(Layout lay, OpcaoAdicional opcoes, String nomeModelo) throws JRException {
		JasperDesign design = this.carregaDesign(lay, opcoes, nomeModelo);
		return JasperCompileManager.compileReport(design);
	}

	protected Map<String, Object> montaParametros(Layout lay, OpcaoAdicional opcoes) {
		try {
			Map<String, Object> map = new HashMap<String, Object>();

			// The logo is loaded through JRImageLoader only when the layout has one; otherwise the
			// parameter is null.
			map.put("imageLogo", lay.getImagem() == null ? null : JRImageLoader.loadImage(lay.getImagem()));
			map.put("titleTop", lay.getTituloSuperior());
			map.put("titleMiddle", lay.getTituloCentral());
			map.put("titleBottom", lay.getTituloInferior());
			map.put("software", lay.getNomeSoftware());
			map.put("empresa", lay.getNomeEmpresa());
			
			map.put("nomeUsuario", lay.getNomeUsuario());

			// A null or false option puts an empty string instead of the date, so the template
			// shows a blank field.
			if (Boolean.TRUE.equals(opcoes.getImprimeDataHoraImpressao())) {
				map.put("dataHora", lay.getDataHora());
			} else {
				map.put("dataHora", "");
			}

			for (CampoLayout c : lay.getCampos()) {
				// Each field adds one header parameter. A field with id 3 and title "Valor" gives
				// the key "cabecalhoDetalhe3" with the value "Valor".
				map.put(new StringBuilder("cabecalhoDetalhe").append(c.getId()).toString(), c.getTitulo());
			}

			// An unset factory throws here, and the catch below wraps that error like any other.
			map.put("decorator", this.getDecoratorFactory());

			return map;
		} catch (Throwable e) {
			throw new ReportGenerationException(e.getMessage(), e);
		}
	}

	/**
	 * An empty collection gives JREmptyDataSource. Otherwise only the first element decides the
	 * source for every row: array rows go to LayoutDataSource with the layout, and any other
	 * element type is read as a bean.
	 */
	protected JRDataSource montaDados(Layout lay, Collection<?> dados) {
		if (NullUtil.isEmpty(dados)) {
			return new JREmptyDataSource();
		}

		Object primeiro = dados.iterator().next();
		if (primeiro.getClass().isArray()) {
			return new LayoutDataSource(lay, (Collection) dados);
		}

		return new JRBeanCollectionDataSource((Collection<?>) dados);
	}

	@Override
	public void exporta(Layout lay, OpcaoAdicional opcoes, Collection<?> dados, OutputStream out) {
		try {
			JasperPrint jp = this.montaRelatorio(lay, opcoes, dados);
			// Copies are added after the fill, so every copy repeats the exact pages of the single
			// filled print.
			jp = this.viasExtrasRelatorio(lay, opcoes, jp);

			geraRelatorio(jp, out);
		} catch (Exception e) {
			throw new ReportGenerationException("Erro ocorrido durante a geração do relatório.", e);
		}
	}

	/**
	 * With fewer than two copies the original print is returned. Otherwise a new print takes the
	 * name, orientation and page size, and receives every page once per copy. For example, 3
	 * copies of a 2-page report give pages 1, 2, 1, 2, 1, 2. The same page objects are added each
	 * time.
	 */
	protected JasperPrint viasExtrasRelatorio(Layout lay, OpcaoAdicional opcoes, JasperPrint jp) {
		Integer numeroVias = NullUtil.integerNotNull(opcoes.getNumeroVias());
		if (numeroVias < 2) {
			return jp;
		}

		JasperPrint vias = new JasperPrint();
		vias.setName(jp.getName());
		vias.setOrientation(jp.getOrientationValue());
		vias.setPageHeight(jp.getPageHeight());
		vias.setPageWidth(jp.getPageWidth());

		List<?> paginas = jp.getPages();
		for (int via = 1; via <= numeroVias; via++) {
			for (Object o : paginas) {
				JRPrintPage page = (JRPrintPage) o;
				vias.addPage(page);
			}
		}

		return vias;
	}

	/**
	 * The subclass writes the finished print to the stream in its own format. JRException is
	 * wrapped by exporta.
	 */
	protected abstract void geraRelatorio(JasperPrint jp, OutputStream out) throws JRException;
}
