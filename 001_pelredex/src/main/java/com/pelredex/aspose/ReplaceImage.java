package com.pelredex.aspose;

import com.aspose.words.Document;
import com.aspose.words.DocumentBuilder;
import com.aspose.words.IReplacingCallback;
import com.aspose.words.ReplaceAction;
import com.aspose.words.ReplacingArgs;
import com.aspose.words.Shape;
import com.aspose.words.WrapType;

/**
 * Substitui a palavra chave por uma imagem
 * 
 *
 */
class ReplaceImage implements IReplacingCallback {

	private ImageAspose image;

	public ReplaceImage(ImageAspose image) {
		this.image = image;
	}

	/**
	 * Called once per match: inserts the image file at the match node, sizes it from the
	 * ImageAspose strings, and replaces the matched text with "".
	 */
	@Override
	public int replacing(ReplacingArgs e) throws Exception {
		// Builder on the document of the node the find and replace action is currently at.
		DocumentBuilder builder = new DocumentBuilder((Document) e.getMatchNode().getDocument());

		// The first argument of insert image is the path to the image.
		// This can be either a local file system path or a URL.
		builder.moveTo(e.getMatchNode());
		final Shape img = builder.insertImage(image.getFile());

		// Setting the WrapType to inline will ensure the image is inserted inplace
		// thus replacing the find string.
		img.setWrapType(WrapType.INLINE);

		// A non-numeric size throws NumberFormatException here, which leaves the replace call and
		// reaches WordMerge.execute.
		img.setHeight(Integer.valueOf(image.getHeight()));
		img.setWidth(Integer.valueOf(image.getWidth()));
		img.getImageData().setImage(image.getFile());

		e.setReplacement("");
		return ReplaceAction.REPLACE;
	}

}
