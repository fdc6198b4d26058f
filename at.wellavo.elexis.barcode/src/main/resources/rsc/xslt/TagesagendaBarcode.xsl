<?xml version="1.0" encoding="UTF-8"?>
<!-- the day's appointments with the patients' barcodes, A4; the codes are printed as text under the bars -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:fo="http://www.w3.org/1999/XSL/Format" xmlns:barcode="http://barcode4j.krysalis.org/ns">
	<xsl:template match="/Termine">
		<fo:root>
			<fo:layout-master-set>
				<fo:simple-page-master master-name="A4" page-width="210mm" page-height="297mm" margin="15mm">
					<fo:region-body/>
				</fo:simple-page-master>
			</fo:layout-master-set>
			<fo:page-sequence master-reference="A4">
				<fo:flow flow-name="xsl-region-body" font-family="Helvetica" font-size="10pt">
					<fo:block font-size="16pt" font-weight="bold" space-after="4mm">Tagesagenda <xsl:value-of select="@datum"/></fo:block>
					<fo:table table-layout="fixed" width="100%">
						<fo:table-column column-width="22mm"/>
						<fo:table-column column-width="15mm"/>
						<fo:table-column column-width="50mm"/>
						<fo:table-column column-width="93mm"/>
						<fo:table-header font-weight="bold">
							<fo:table-row>
								<fo:table-cell><fo:block>Zeit</fo:block></fo:table-cell>
								<fo:table-cell><fo:block>Dauer</fo:block></fo:table-cell>
								<fo:table-cell><fo:block>Patient</fo:block></fo:table-cell>
								<fo:table-cell><fo:block>Barcode</fo:block></fo:table-cell>
							</fo:table-row>
						</fo:table-header>
						<fo:table-body>
							<xsl:for-each select="Termin">
								<fo:table-row keep-together.within-page="always">
									<fo:table-cell padding-top="3mm"><fo:block><xsl:value-of select="@startzeit"/></fo:block></fo:table-cell>
									<fo:table-cell padding-top="3mm"><fo:block><xsl:value-of select="@dauer"/> min</fo:block></fo:table-cell>
									<fo:table-cell padding-top="3mm"><fo:block><xsl:value-of select="Patient/patientLabel"/></fo:block></fo:table-cell>
									<fo:table-cell padding-top="3mm">
										<fo:block>
											<fo:instream-foreign-object>
												<barcode:barcode message="{Patient/patientBarcodeKennung}">
													<barcode:code128><barcode:height>10mm</barcode:height><barcode:human-readable><barcode:placement>none</barcode:placement></barcode:human-readable></barcode:code128>
												</barcode:barcode>
											</fo:instream-foreign-object>
										</fo:block>
										<fo:block font-size="8pt"><xsl:value-of select="Patient/patientBarcodeKennung"/></fo:block>
									</fo:table-cell>
								</fo:table-row>
							</xsl:for-each>
						</fo:table-body>
					</fo:table>
				</fo:flow>
			</fo:page-sequence>
		</fo:root>
	</xsl:template>
</xsl:stylesheet>
