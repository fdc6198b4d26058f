<?xml version="1.0" encoding="UTF-8"?>
<!-- Leistungsblock with its barcode and one barcode per service, A4; the codes are printed as text under the bars -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:fo="http://www.w3.org/1999/XSL/Format" xmlns:barcode="http://barcode4j.krysalis.org/ns">
	<xsl:template match="/Leistungsblock">
		<fo:root>
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-width="210mm" page-height="297mm" margin="15mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:flow flow-name="xsl-region-body" font-family="Helvetica" font-size="10pt">
					<fo:block font-size="16pt" font-weight="bold">Leistungsblock <xsl:value-of select="@blockname"/></fo:block>
					<fo:block space-after="4mm">Gedruckt am <xsl:value-of select="@druckdatum"/></fo:block>
					<xsl:call-template name="barcode"><xsl:with-param name="code" select="@barcode"/></xsl:call-template>
					<xsl:for-each select="Leistung">
						<fo:block keep-with-next="always" space-before="6mm" font-weight="bold"><xsl:value-of select="@bezeichnung"/></fo:block>
						<xsl:call-template name="barcode"><xsl:with-param name="code" select="@barcode"/></xsl:call-template>
					</xsl:for-each>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
	<xsl:template name="barcode">
		<xsl:param name="code"/>
		<fo:block>
			<fo:instream-foreign-object>
				<barcode:barcode message="{$code}">
					<barcode:code128><barcode:height>12mm</barcode:height><barcode:human-readable><barcode:placement>none</barcode:placement></barcode:human-readable></barcode:code128>
				</barcode:barcode>
			</fo:instream-foreign-object>
		</fo:block>
		<fo:block font-size="8pt"><xsl:value-of select="$code"/></fo:block>
	</xsl:template>
</xsl:stylesheet>
