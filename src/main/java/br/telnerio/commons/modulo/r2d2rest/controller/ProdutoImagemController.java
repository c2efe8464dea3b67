/*
 * Loads the image files that ProdutoImagemRN lists for the given products, scales each one down to
 * fit the requested box, and returns it as base64 PNG along with its final width and height.
 */
package br.telnerio.commons.modulo.r2d2rest.controller;

import br.telnerio.commons.core.execoes.UnicoException;
import br.telnerio.commons.domain.pojo.ProdutoImagem;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoImagemRN;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoImagemREST;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

public class ProdutoImagemController {

    /**
     * As imagens dos produtos (os arquivos de caminhoImagem), reduzidas para caber em
     * larguraMax x alturaMax (0: sem limite), em PNG base64; um arquivo que não há fica de fora.
     */
    public List<ProdutoImagemREST> getImagemProdutoList(List<Long> idsProdutos, int larguraMax, int alturaMax) {
        List<ProdutoImagemREST> imagens = new ArrayList<>();
        for (ProdutoImagem produtoImagem : ProdutoImagemRN.getInstance().buscarListaEm("idProduto", idsProdutos)) {
            try {
                File arquivo = new File(produtoImagem.getCaminhoImagem());
                // A path that is not a regular file, or a file ImageIO cannot decode (read returns
                // null), is skipped rather than failing the list.
                BufferedImage original = arquivo.isFile() ? ImageIO.read(arquivo) : null;
                if (original == null) {
                    continue;
                }
                // The scale is the smaller of the two ratios, capped at 1 so images are never
                // enlarged; a limit of 0 or less leaves that side free. Example: 800x600 with
                // limits 400 and 400 gives min(0.5, 0.667) = 0.5, so the result is 400x300.
                double escala = Math.min(1, Math.min(larguraMax > 0 ? (double) larguraMax / original.getWidth() : 1,
                        alturaMax > 0 ? (double) alturaMax / original.getHeight() : 1));
                // Truncating to int can reach 0 on a very thin image; Math.max keeps each side at
                // least 1 pixel.
                int largura = Math.max(1, (int) (original.getWidth() * escala));
                int altura = Math.max(1, (int) (original.getHeight() * escala));
                BufferedImage imagem = new BufferedImage(largura, altura, BufferedImage.TYPE_INT_ARGB);
                imagem.getGraphics().drawImage(original.getScaledInstance(largura, altura, Image.SCALE_SMOOTH), 0, 0, null);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(imagem, "png", png);
                imagens.add(new ProdutoImagemREST(produtoImagem.getIdProduto(), Base64.getEncoder().encodeToString(png.toByteArray()), largura, altura));
            } catch (IOException e) {
                // An IOException on any one image aborts the whole list with IMG01.
                throw new UnicoException("IMG01", "Não foi possível ler a imagem " + produtoImagem.getCaminhoImagem(), e);
            }
        }
        return imagens;
    }
}
