<?xml version="1.0" encoding="UTF-8"?>
<!-- patient label: name and barcode, with its code as text, on one page of the size given (pagewidth, pageheight in mm) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:fo="http://www.w3.org/1999/XSL/Format" xmlns:barcode="http://barcode4j.krysalis.org/ns">
	<xsl:template match="/Etikette">
		<xsl:variable name="w" select="number(substring-before(@pagewidth, 'mm'))"/>
		<xsl:variable name="h" select="number(substring-before(@pageheight, 'mm'))"/>
		<fo:root>
			<fo:layout-master-set>
				<fo:simple-page-master master-name="label" page-width="{@pagewidth}" page-height="{@pageheight}" margin="2mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="label">
				<fo:flow flow-name="xsl-region-body" font-family="Helvetica" font-size="8pt">
					<fo:block font-weight="bold" wrap-option="no-wrap"><xsl:value-of select="@label"/></fo:block>
					<fo:block>
						<fo:instream-foreign-object>
							<barcode:barcode message="{@barcodeKennung}">
								<barcode:code128>
									<!-- the barcode with its quiet zones fills the label's width -->
									<barcode:module-width><xsl:value-of select="($w - 4) div (11 * string-length(@barcodeKennung) + 55)"/>mm</barcode:module-width>
									<barcode:height><xsl:value-of select="$h - 10"/>mm</barcode:height>
									<barcode:human-readable><barcode:placement>none</barcode:placement></barcode:human-readable>
								</barcode:code128>
							</barcode:barcode>
						</fo:instream-foreign-object>
					</fo:block>
					<fo:block font-size="6pt"><xsl:value-of select="@barcodeKennung"/></fo:block>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
