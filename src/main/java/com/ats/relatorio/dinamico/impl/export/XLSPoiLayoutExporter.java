package com.ats.relatorio.dinamico.impl.export;

import com.ats.framework.util.NullUtil;
import com.ats.relatorio.dinamico.AgrupamentoCampos;
import com.ats.relatorio.dinamico.CampoLayout;
import com.ats.relatorio.dinamico.FonteLayout;
import com.ats.relatorio.dinamico.Layout;
import com.ats.relatorio.dinamico.LayoutExporter;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.exception.ReportGenerationException;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;

import net.sf.cglib.core.KeyFactory;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.util.JRImageLoader;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Implementa a exportação de um layout para o formato XLS através da
 * biblioteca POI
 *
 */
public class XLSPoiLayoutExporter implements LayoutExporter {

    /** código do formato embutido #,##0.00, utilizado para formatar números reais sem máscara */
    protected static final short REAL_DATA_FORMAT           = 0x4;

    /** formato utilizado para datas quando nenhum outro for informado */
    protected static final String FORMATO_DEFAULT_DATA = "dd/mm/yyyy";

    /** factory de chave de estilo de célula */
    private EstiloCelulaKeyFactory estiloCelulaKeyFactory;


    /**
     * Exporta os dados e o layout do relatório para o formato XLS através da
     * biblioteca POI
     */
    public void exporta( Layout lay, OpcaoAdicional opcoes, Collection dados, OutputStream out ) {
        // The order matters. The header fills rows 0-3 and the data starts right after it. Columns
        // are autosized before the logo is added because the picture's resize below measures the
        // current column widths and row heights.
        try {
            // monta o workbook fixo, gera uma planilha como base
            HSSFWorkbook wb = new HSSFWorkbook();
            // Everything goes into this one sheet. The row counts returned by each step keep the
            // header, field titles and data from overwriting each other.
            final HSSFSheet sheet = wb.createSheet( "Relatorio" );
            int numLinha = 0;

            // monta o cabeçalho e sincroniza as alterações na linha
            numLinha += this.montaCabecalho( wb, sheet, lay, opcoes );

            // monta os dados e sincroniza as alterações na linha
            numLinha += this.montaDados( wb, sheet, numLinha, lay, opcoes, dados, out );

            // ajusta a largura das colunas individualmente
            ajustaLarguraColunas( sheet );

            // acrescenta a imagem do relatório no cabeçalho
            this.acrescentaImagem( wb, sheet, 0, 0, 3, 1, lay.getImagem() );

            // faz toda a escrita de todas as alterações no workbook
            wb.write( out );
        } catch ( Exception e ) {
            // Any failure reaches the caller only as ReportGenerationException. This includes a
            // formula POI cannot parse and an I/O error while writing.
            throw new ReportGenerationException( "Erro durante a exportação para Excel", e );
        }
    }


    /**
     * Ajusta automaticamente a largura das colunas de acordo com o conteúdo
     *
     * @param sheet
     */
    protected void ajustaLarguraColunas( final HSSFSheet sheet ) {
        // procura o maior número de células entre todas as linhas da planilha
        int ultimaColuna = 0;
        // getLastCellNum is one past the last cell index, or -1 for a row without cells. A row
        // with cells 0..5 yields 6, and the loop below then sizes columns 0 through 6.
        final Iterator<Row> it = sheet.rowIterator();
        while ( it.hasNext() ) {
            final Row row = it.next();
            final short lastCell = row.getLastCellNum();
            if ( lastCell > ultimaColuna ) {
                ultimaColuna = lastCell;
            }
        }

        // redimensiona cada coluna para o tamanho do seu conteúdo
        for ( short i = 0; i != ( ultimaColuna + 1 ); ++i ) {
            // This overload does not consider merged cells, so the merged header texts in columns
            // 2-5 do not widen those columns.
            sheet.autoSizeColumn( i );
        }
    }


    /**
     * Monta o cabeçalho do relatório, todas as linhas antes dos dados
     *
     * @param wb workbook POI pai desta planilha e onde são criados estilos de células
     * @param sheet planilha que será formatada com os cabeçalhos
     * @param lay layout utilizado para definir os cabeçalhos
     * @param opcoes opcoes em tempo de execução
     */
    protected int montaCabecalho( final HSSFWorkbook wb, final HSSFSheet sheet, final Layout lay,
                                  final OpcaoAdicional opcoes ) {
        Cell c;

        // The return value is 4 for the fixed block (three text rows plus one blank) plus one row
        // per field group. The caller uses it as the first data row.
        int numLinha = 0;

        // colunas 0 e 1 são reservadas para a imagem (logotipo), os textos do cabeçalho ficam a partir da coluna 2

        // cria espaço para 4 linhas
        final Row r[] = new Row[ 4 ];
        for ( int i = 0; i != r.length; ++i ) {
            r[ i ] = sheet.createRow( i );
        }

        // Column 0 of row 0 is the top-left of the logo region merged below. The image itself is
        // added only after the data, in exporta.
        c = r[ numLinha ].createCell( 0 );
        c = r[ numLinha ].createCell( 2 );
        c.setCellValue( new HSSFRichTextString( lay.getNomeEmpresa() ) );
        ++numLinha;

        c = r[ numLinha ].createCell( 2 );
        c.setCellValue( new HSSFRichTextString( lay.getTituloSuperior() ) );
        numLinha++;

        c = r[ numLinha ].createCell( 2 );
        c.setCellValue( new HSSFRichTextString( lay.getTituloCentral() ) );
        ++numLinha;

        // Row 3 stays blank. Its height may later be raised so the logo fits.
        ++numLinha; // linha vazia para iniciar a descrição dos dados

        // Rows 0-3, columns 0-1 become one region for the logo. The coordinates passed to
        // acrescentaImagem in exporta must match it.
        sheet.addMergedRegion( new CellRangeAddress( 0, r.length - 1, 0, 1 ) );

        // mescla as colunas 2 a 5 das linhas de texto do cabeçalho
        for ( int i = 0; i != r.length - 1; ++i ) {
            // This runs for rows 0, 1 and 2 only. The blank row 3 is not merged.
            final CellRangeAddress range = new CellRangeAddress( i, i, 2, 5 );
            sheet.addMergedRegion( range );
        }

        // configura o cabeçaho a ser usado no documento na hora de imprimir
        final HSSFHeader head = sheet.getHeader();
        // This sets the printed page header only and does not touch any cell.
        head.setLeft( lay.getDataHora() );
        head.setCenter( lay.getTituloSuperior() );

        // adiciona as linhas dos cabeçalhos dos campos
        numLinha += this.montaCabecalhosCampos( wb, sheet, numLinha, lay, opcoes );

        return numLinha;
    }


    /**
     * Monta as linhas de cabeçalhos de colunas com o título dos campos respeitando os agrupamentos
     *
     * @param wb workbook do documento XLS
     * @param sheet planilha onde gerará a saída
     * @param numLinhaInicial counter com o número da linha inicial desta montagem
     * @param lay layout com a definição gráfica do relatório
     * @param opcoes opcoes em tempo de execução
     * @return total de linhas utilizadas
     */
    protected int montaCabecalhosCampos( final HSSFWorkbook wb, final HSSFSheet sheet, final int numLinhaInicial,
                                         final Layout lay, final OpcaoAdicional opcoes ) {
        // Titles start at column 0 in every group row. A title sits above the data column at the
        // same position in that group's field list.
        int numLinha = numLinhaInicial;

        // cria os estilos compartilhados pelas células de cabeçalhos
        final HSSFCellStyle cs = criaEstiloCelulaCabecalho( wb, lay );

        // primeiro processa os cabeçalhos para ter informações para os detalhes
        for ( final AgrupamentoCampos ac: lay.getAgrupamentos() ) {
            final HSSFRow r = sheet.createRow( numLinha );
            int numColuna = 0;

            for ( final CampoLayout campo: ac.getCampos() ) {
                final HSSFCell c = r.createCell( numColuna );
                // One style shared by every title cell keeps the workbook's style count constant,
                // however many fields there are.
                c.setCellStyle( cs );
                c.setCellValue( new HSSFRichTextString( campo.getTitulo() ) );
                numColuna++;
            }
            numLinha++;
        }
        // One row per group, or zero when the layout has no groups.
        return numLinha - numLinhaInicial;
    }


    /**
     * Monta os dados apresentados em linhas de detalhes do relatório
     *
     * @param wb workbook do documento XLS
     * @param sheet planilha onde gerará a saída
     * @param numLinhaInicial counter com o número da linha inicial desta montagem
     * @param lay layout com a definição gráfica do relatório
     * @param opcoes opcoes em tempo de execução
     * @param dados coleção de dados a serem apresentados neste relatório
     * @return total de linhas utilizadas
     */
    protected int montaDados( final HSSFWorkbook wb, final HSSFSheet sheet, final int numLinhaInicial, final Layout lay,
                              final OpcaoAdicional opcoes, final Collection<Object[]> dados,
                              final OutputStream outputStream ) {
        // Each element of dados is a row array indexed by CampoLayout.getId(). Every id used by
        // the layout must be a valid index into it.
        int numLinha = numLinhaInicial;

        // variável para controlar o conteúdo de todos os agrupamentos
        final Object[][] infoAgrupamento = new Object[ lay.getAgrupamentos().size() ][];

        // marca o número da linha inicial dos dados para gerar as totalizações dos agrupamento
        int linhaIniDados = -1;
        // linhaIniDados == -1 means no detail block is open. linhaFimDados holds the last row
        // written so far.
        int linhaFimDados = 0;

        // cache dos estilos de células utilizadas pelos campos
        // a chave deste mapa é formada pelo agrupamento, pelo campo e pela classe do dado
        final Map<Object, HSSFCellStyle> cacheEstilos = new HashMap<Object, HSSFCellStyle>();

        // Example: a level-1 group listed before the level-0 group, with data starting at row 6.
        // Rows (A,x), (A,y), (B,z) print A at 6, x at 7 and y at 8. B triggers a total over 7..8
        // at row 9, then B goes to 10 and z to 11. The final total over 11..11 goes to 12, so 7
        // rows are returned.
        for ( final Object[] dadosLinha : dados ) {
            // Verifica agrupamento
            for ( final AgrupamentoCampos ac: lay.getAgrupamentos() ) {
                // somente imprime a nova linha para agrupamentos alterados, o resto replica o conteúdo dos inferiores
                if ( !this.deveImprimirConteudo( ac, dadosLinha, infoAgrupamento ) ) {
                    // Groups are visited in list order. A higher level must come before level 0
                    // for its row to appear above the details it heads.
                    continue;
                }

                // verifica se deve imprimir um total para os dados agrupados
                if ( ac.getNivel().intValue() != 0 && linhaIniDados != -1 ) {
                    // A change in any non-detail group closes the open detail block with a total
                    // row, written before the group row.
                    numLinha += this.imprimeTotalizacaoAgrupamento( sheet, lay, numLinha, linhaIniDados, linhaFimDados );
                    linhaIniDados = -1; // coloca -1 para reiniciar a próxima em um novo agrupamento
                }

                final HSSFRow r = sheet.createRow( numLinha );
                int numColuna = 0;
                for ( final CampoLayout campo: ac.getCampos() ) {
                    final Object o = dadosLinha[ campo.getId() ];

                    final HSSFCell c = r.createCell( numColuna );

                    // cria o estilo da célula que será parecido para todo o agrupamento com uma máscara específica
                    final HSSFCellStyle cs = this.criaEstiloCelula( wb, ac, campo, o, cacheEstilos );

                    // aplica o estilo à célula
                    c.setCellStyle( cs );

                    // A null value still gets its styled cell but no value.
                    this.preencheValorCelula( o, campo, c );
                    numColuna++;
                }

                // marca a primeira linha de detalhes para acumular todas as subsequentes
                if ( ac.getNivel().intValue() == 0 && linhaIniDados == -1 ) {
                    // Only the first detail row of a block sets the start. Later detail rows
                    // extend the block through linhaFimDados.
                    linhaIniDados = numLinha; // marca a primeira linha de detalhes do grupo para totalizar
                }

                numLinha++;
            }

            // marca a última linha da impressão atual para totalizar ao final do grupo
            for ( final AgrupamentoCampos ac : lay.getAgrupamentos() ) {
                // a última linha de detalhes será a linha anterior a posição atual do numLinha
                linhaFimDados = numLinha - 1;
            }

            // atualiza a informação de controle para ver se o próximo elemento deve ser impresso
            // ou não por herdar do elemento anterior
            for ( final AgrupamentoCampos ac: lay.getAgrupamentos() ) {
                // This must run after printing. The next data row is compared against this row's
                // values, including groups skipped as unchanged.
                atualizaInfoAgrupamento( ac, dadosLinha, infoAgrupamento );
            }
        }

        // imprime a totalização final de todos os itens caso exista algum
        if ( linhaIniDados != -1 ) {
            // This closes the last block. With empty dados nothing is written and 0 is returned.
            numLinha += this.imprimeTotalizacaoAgrupamento( sheet, lay, numLinha, linhaIniDados, linhaFimDados );
        }

        return numLinha - numLinhaInicial;
    }


    /**
     * Imprime na planilha XLS uma linha de totalização para um agrupamento
     *
     * @param sheet planilha usada para saída de dados
     * @param lay layaout com a formatação
     * @param numLinhaInicial linha da planilha que deve ser usada para imprimir esta totalização
     * @param linhaIniDados linha inicial dos itens de detalhes
     * @param linhaFimDados linha final dos itens de detalhes
     * @return quantas linhas foram criadas
     */
    protected int imprimeTotalizacaoAgrupamento( final HSSFSheet sheet, final Layout lay,
                                                 final int numLinhaInicial, final int linhaIniDados,
                                                 final int linhaFimDados ) {
        // The fields come from lay.getCampos(), not from the group. Formula columns line up with
        // the detail cells only if level-zero fields appear in the same order in both lists.
        int numLinha = numLinhaInicial;
        final HSSFRow r = sheet.createRow( numLinha );
        int numColuna = 0;

        for ( final CampoLayout campo : lay.getCampos() ) {
            // só acumula os campos do nível de detalhes (nível zero)
            if ( campo.getNivelAgrupamento().intValue() != 0 ) {
                continue;
            }

            // Cells are created even without a totalization and stay blank. The total row has no
            // style.
            final HSSFCell c = r.createCell( numColuna );

            // caso o campo tenha uma totalizacao definida, cria a fórmula
            if ( !NullUtil.isEmpty( campo.getTotalizacao() ) ) {
                // cria a região com a qual trabalhar para totalizar os dados
                final CellRangeAddress ra = new CellRangeAddress( linhaIniDados, linhaFimDados, numColuna, numColuna );

                // monta a fórmual a partir da função e a região de células
                final String formula = campo.getTotalizacao() + "( " + ra.formatAsString().trim() + " )";
                // getTotalizacao is used as the spreadsheet function name. "SUM" over rows 7..8 of
                // column 2 gives "SUM( C8:C9 )", because range rows are zero-based and the A1 text
                // is one-based. A name POI cannot parse makes setCellFormula throw.
                c.setCellFormula( formula );
            }

            // a coluna deve ser avançada independente de ter uma totalização ou não
            numColuna++;
        }

        // Always exactly one row.
        ++numLinha;
        return numLinha - numLinhaInicial;
    }


    /**
     * Level 0 is always written. Other levels are written only on the first data row or when their
     * field values differ from the previous data row.
     */
    protected boolean deveImprimirConteudo( final AgrupamentoCampos ac, final Object[] dadosLinha,
                                            final Object[][] infoAgrupamento ) {
        // o nível zero é de detalhes, sempre é impresso
        if ( ac.getNivel().intValue() == 0 ) {
            return true;
        }

        // getNivel indexes infoAgrupamento, which is sized by the number of groups. Levels must
        // run from 0 to that count minus one, and no two groups may share a level.
        final Object[] infoAnterior = infoAgrupamento[ ac.getNivel() ];

        // primeira impressão? sim, deve ser impresso
        if ( infoAnterior == null ) {
            return true;
        }

        final Object[] infoAtual = montaInfoAgrupamento( ac, dadosLinha );

        // novo conteúdo? sim, então deve ser impresso
        return !Arrays.deepEquals( infoAtual, infoAnterior );
    }


    /**
     * This is a snapshot of the group's values in field order. Arrays.deepEquals treats two nulls
     * as equal, so a repeated null leaves the group unchanged.
     */
    protected Object[] montaInfoAgrupamento( final AgrupamentoCampos ac, final Object[] dadosLinha ) {
        final Collection<Object> lista = new ArrayList<Object>();
        for ( final CampoLayout campo : ac.getCampos() ) {
            lista.add( dadosLinha[ campo.getId() ] );
        }
        return lista.toArray();
    }


    /**
     * This replaces the previous snapshot for this level.
     */
    protected void atualizaInfoAgrupamento( final AgrupamentoCampos ac, final Object[] dadosLinha,
                                            final Object[][] infoAgrupamento ) {
        infoAgrupamento[ ac.getNivel() ] = montaInfoAgrupamento( ac, dadosLinha );
    }


    /**
     * Cria o estilo das células de cabeçalho dos campos, com a fonte de cabeçalho do layout
     *
     * @param wb workbook usado para montar o trabalho
     * @param lay layout com todas as informações a serem utilizadas
     * @return estilo criado
     */
    protected HSSFCellStyle criaEstiloCelulaCabecalho( final HSSFWorkbook wb, final Layout lay ) {
        // Each call creates a new style and font; it is called once per export.
        final HSSFCellStyle cs = wb.createCellStyle();
        final FonteLayout fonteCabecalho = lay.getFonteCabecalho();
        final HSSFFont font = criaFonte( wb, fonteCabecalho );
        cs.setFont( font );
        return cs;
    }


    /**
     * Cria um estilo para uma célula com o conteúdo do agrupamento
     *
     * @param wb workbook do documento XLS
     * @param ac agrupamento usado para o conteúdo a ser colocado na planilha
     * @return estilo criado
     */
    protected HSSFCellStyle criaEstiloCelula( final HSSFWorkbook wb, final AgrupamentoCampos ac ) {
        // This always creates a new workbook style. Data cells get it through the cached overload,
        // so cells with the same key share it. Level 0 keeps the default background.
        final HSSFCellStyle cs = wb.createCellStyle();
        final short indexCinza = 22; // cinza 25%

        // altera a cor do fundo das células nos agrupamentos, com preenchimento sólido
        if ( ac.getNivel().intValue() != 0 ) {
            cs.setFillForegroundColor( indexCinza );
            cs.setFillPattern( ( short ) 1 );
        }
        return cs;
    }


    /**
     * Obtém do cache, ou cria, o estilo da célula de um campo com a máscara adequada ao dado
     *
     * @param wb
     * @param ac
     * @param campo
     * @param dado valor que será utilizado para criar a célula
     * @param cache
     * @return
     */
    protected HSSFCellStyle criaEstiloCelula( final HSSFWorkbook wb, final AgrupamentoCampos ac,
                                              final CampoLayout campo, final Object dado,
                                              final Map<Object, HSSFCellStyle> cache ) {
        // XLS limits the number of cell styles per workbook, so styles are reused per key rather
        // than created per cell. The key includes the value's class: a field holding both Integer
        // and Date values gets two styles, and null gets its own.
        final Object chaveCache = chaveEstiloCelula( ac, campo, dado );

        if ( cache.containsKey( chaveCache ) ) {
            return cache.get( chaveCache );
        }

        // cria o estilo da célula que será parecido para todo o agrupamento com uma máscara específica
        final HSSFCellStyle cs = this.criaEstiloCelula( wb, ac );

        // define a mascara da célula, em caso não informado uma máscara, utiliza a padrão geral
        // nenhuma máscara será igual a uma geral do Excel
        if ( !NullUtil.isEmpty( campo.getMascara() ) ) {
            // A mask always wins over the value's type. Without one, Number gets #,##0.00, Date
            // gets dd/mm/yyyy and anything else stays General.
            final HSSFDataFormat df = wb.createDataFormat();
            cs.setDataFormat( df.getFormat( campo.getMascara() ) );
        } else if ( dado instanceof Number ) {
            cs.setDataFormat( REAL_DATA_FORMAT );
        } else if ( dado instanceof Date ) {
            final HSSFDataFormat df = wb.createDataFormat();
            cs.setDataFormat( df.getFormat( FORMATO_DEFAULT_DATA ) );
        }

        cache.put( chaveCache, cs );
        return cs;
    }


    /**
     * método auxiliar para criar uma fonte POI a partir de uma fonte de layout
     *
     * @param fonteCabecalho
     * @return
     */
    protected HSSFFont criaFonte( final HSSFWorkbook wb, final FonteLayout fonteCabecalho ) {
        // Each call adds a new font to the workbook.
        final HSSFFont font = wb.createFont();
        font.setFontName( fonteCabecalho.getNomeFonte() );
        font.setItalic( fonteCabecalho.getItalico() );
        font.setBoldweight( fonteCabecalho.getNegrito() ? HSSFFont.BOLDWEIGHT_BOLD : HSSFFont.BOLDWEIGHT_NORMAL );
        font.setUnderline( fonteCabecalho.getSublinhado() ? HSSFFont.U_SINGLE : HSSFFont.U_NONE );
        return font;
    }


    protected void preencheValorCelula( final Object o, final CampoLayout campo, final HSSFCell celula ) {
        if ( o == null ) {
            // não imprime nada, deixa realmente em branco
            return;
        }

        if ( o instanceof Boolean ) {
            celula.setCellValue( ( Boolean ) o );
        } else if ( o instanceof Number ) {
            // Every Number becomes a double. Long values above 2^53 and BigDecimal digits beyond
            // double precision are rounded.
            celula.setCellValue( ( ( Number ) o ).doubleValue() );
        } else if ( o instanceof Date ) {
            // The cell stores a serial number. It shows as a date only because criaEstiloCelula
            // gave the cell a date mask.
            celula.setCellValue( ( Date ) o );
        } else {
            celula.setCellValue( new HSSFRichTextString( o.toString() ) );
        }
    }


    /**
     * Método utilizado para acrescetar uma imagem na célula requisitada, normalmente este método é usado para colocar
     * o logotipo da empressa no cabeçalho.
     *
     * @param wb
     * @param sheet
     * @param linha
     * @param coluna
     * @param linha2
     * @param coluna2
     * @param imagem
     * @return
     */
    protected HSSFPicture acrescentaImagem( final HSSFWorkbook wb, final HSSFSheet sheet, final int linha,
                                            final int coluna,
                                            final int linha2, final int coluna2, final byte[] imagem ) {
        // Without an image nothing is added and null is returned.
        if ( imagem != null ) {
            // converte a imagem para bytes no formato png
            byte[] bytesImagem = null;
            int height = 0;
            int width = 0;

            try {
                // Any format JRImageLoader reads is redrawn and re-encoded as PNG, the type
                // declared to addPicture. The pixel size is kept for the row-height calculation.
                final Image img = JRImageLoader.loadImage( imagem );
                final BufferedImage bi = converteParaBufferedImage( img );
                height = bi.getHeight();
                width = bi.getWidth();

                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ImageIO.write( bi, "png", baos );
                baos.close();
                bytesImagem = baos.toByteArray();

            } catch ( final JRException e ) {
                throw new ReportGenerationException( "Erro ao carregar a imagem do logotipo.", e );
            } catch ( final IOException e ) {
                throw new ReportGenerationException( "Erro ao converter a imagem do logotipo.", e );
            }

            final int indiceLogo = wb.addPicture( bytesImagem, HSSFWorkbook.PICTURE_TYPE_PNG );
            // acrescenta a imagem à região de células informada
            return acrescentaImagem( sheet, linha, coluna, linha2, coluna2, indiceLogo, width, height );
        }
        return null;
    }


    private HSSFPicture acrescentaImagem( final HSSFSheet sheet, final int linha, final int coluna, final int linha2,
                                          final int coluna2, final int indiceLogo, final int width,
                                          final int height ) {
        // Rows linha through linha2 must already exist, since getRow returns null for rows never
        // created. Example: an 80-pixel-high image over rows 0-2 at 15 points each leaves 35. That
        // becomes row 3's height if row 3 is lower.
        final HSSFRow row = sheet.getRow( linha2 );
        int alturaEsperada = height;
        for ( int i = linha; i < linha2; ++i ) {
            alturaEsperada -= sheet.getRow( i ).getHeightInPoints();
        }

        if ( alturaEsperada > 0 && alturaEsperada > row.getHeightInPoints() ) {
            row.setHeightInPoints( alturaEsperada );
        }

        final HSSFPatriarch drawing = sheet.createDrawingPatriarch();
        final ClientAnchor anchor = new HSSFClientAnchor();
        // define a região da célula onde a imagem será incluida
        anchor.setCol1( coluna );
        anchor.setRow1( linha );
        anchor.setCol2( coluna2 );
        anchor.setRow2( linha2 );
        final HSSFPicture pict = drawing.createPicture( anchor, indiceLogo );
        // resize sets the picture to its own size from the top-left anchor using the current
        // column widths and row heights. linha2 and coluna2 give only the starting anchor.
        pict.resize();
        return pict;
    }


    private BufferedImage converteParaBufferedImage( final Image img ) {
        // TYPE_INT_RGB has no alpha channel, so transparency is not kept.
        final BufferedImage bi = new BufferedImage(
            img.getWidth( null ), img.getHeight( null ),
            BufferedImage.TYPE_INT_RGB );
        final Graphics g = bi.createGraphics();
        g.drawImage( img, 0, 0, null );
        g.dispose();
        return bi;
    }


    /**
     * Recupera o objeto chave para ser utilizado na chave de estilo de células, por padrão uma entidade com os dados
     * do agrupamento, campo e tipo do conteúdo
     *
     * @param ac agrupamento que será utilizado para montar a chave
     * @param campo campo que será utilizado para montar a chave
     * @param dado valor a ser apresentado na célula
     * @return objeto com conteúdo consistente para obter o estilo da célula
     */
    protected Object chaveEstiloCelula( final AgrupamentoCampos ac,
                                        final CampoLayout campo, final Object dado ) {

        // The key uses the class, not the value, so all values of one type in a field share a
        // style.
        final Class<?> classeDado = ( dado != null ) ? dado.getClass() : null;
        return this.getEstiloCelulaKeyFactory().newInstance( ac, campo, classeDado );
    }


    protected EstiloCelulaKeyFactory getEstiloCelulaKeyFactory() {
        if ( this.estiloCelulaKeyFactory == null ) {
            // cglib generates a key class whose instances compare by equals/hashCode of all
            // arguments. Key equality therefore follows AgrupamentoCampos and CampoLayout
            // equality. The factory is created once per exporter instance, on first use.
            this.estiloCelulaKeyFactory = ( EstiloCelulaKeyFactory ) KeyFactory.create( EstiloCelulaKeyFactory.class );
        }
        return this.estiloCelulaKeyFactory;
    }


    // factory de chaves do cglib para o cache de estilos de células
    protected static interface EstiloCelulaKeyFactory {
        /**
         * cglib's KeyFactory requires the interface's single method to be named newInstance.
         */
        public Object newInstance( AgrupamentoCampos ac, CampoLayout campo, Class classeDado );
    }
}
