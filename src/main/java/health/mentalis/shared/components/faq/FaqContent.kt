/*
 * Holds the fixed German-language FAQ text shown by the FAQ screens: five categories, with one,
 * three, two, one and one question-and-answer entries in that order. FaqCategoriesPresenter hands
 * the whole list to its screen, and FaqPresenter picks one category by its position, so the list
 * order is part of the contract between those two presenters. The answers use Markdown syntax:
 * double asterisks for bold headings, bracketed text followed by a parenthesised target for links,
 * and hyphen-led lines for bullet points. Nothing here is computed; the value is a read-only list
 * built once.
 */
package health.mentalis.shared.components.faq

/**
 * Valid positions run from 0 to 4. For example, index 1 selects the category with three entries,
 * and an index outside that range makes FaqPresenter.create fail with an
 * IndexOutOfBoundsException. Inserting, removing or moving a category therefore changes which
 * index opens which category. Line breaks inside an answer rely on two or more trailing spaces
 * before the newline, the Markdown hard-break form. The triple-quoted raw strings carry these
 * spaces literally at the ends of their lines, where an editor that strips trailing whitespace
 * would silently remove them. The concatenated ordinary strings spell them out as two spaces
 * followed by an escaped newline.
 */
val FAQ_CONTENT: List<FaqCategoryData> = listOf(
    FaqCategoryData(
        name = "Einrichtung auswählen",
        entries = listOf(
            FaqEntryData(
                question = "Welche Einrichtungen gibt es?",
                answer = """**Beratungsstellen**  
Suchtberatungsstellen bieten eine geeignete und anonyme erste Anlaufstelle für Menschen, die ein Problem mit ihrem Alkoholkonsum haben. Beratungsstellen können Betroffenen und Angehörigen Informationen zur Einordnung des Alkoholproblems bereitstellen und unterstützen bei Bedarf bei der Wahl und Antragstellung geeigneter Weiterbehandlungsangebote.   
Manche Beratungsstellen bieten selbst ambulante Entwöhnungstherapien oder Psychotherapien an oder begleiten diese mit Gruppentreffen. Dieses Angebot ist für dich kostenlos.   
  
**Selbsthilfegruppen**  
In Selbsthilfegruppen finden regelmäßige Treffen von Betroffenen statt, um sich in einem anonymen und vertraulichen Rahmen auszutauschen. Alle Teilnehmenden einer Selbsthilfegruppe sind gleichberechtigt und haben die Möglichkeit, über sich und über persönliche Anliegen und Sorgen zu reden, anderen zuzuhören und von jenen zu lernen, die gleiche oder ähnliche Probleme haben. Es gibt viele verschiedene Selbsthilfegruppen mit unterschiedlichen Konzepten, die zu deiner Person und deiner Lebenssituation passen können. Dieses Angebot ist für dich kostenlos.  
   
**Entwöhnungstherapie**  
Die Entwöhnungstherapie, oft auch medizinische Rehabilitation genannt, dient der langfristigen Sicherung der Abstinenz. Fokus der Entwöhnungstherapie ist das Wissen um die Erkrankung, deren Ursachen und die Möglichkeiten eines suchtmittelfreien Lebens. Die Therapiedauer ist dabei sehr unterschiedlich: Eine sogenannte Kurzzeittherapie dauert ca. 6 bis 8 Wochen, wohingegen Langzeittherapien 12 bis 16 Wochen dauern. Üblicherweise findet die Entwöhnungstherapie in einem stationären Aufenthalt statt, jedoch gibt es auch ambulante und tagesklinische Angebote für eine Entwöhnungstherapie. Eine Entwöhnungstherapie muss frühzeitig beantragt werden. Dabei unterstützen dich die Suchtberatungsstellen oder aber auch dein Hausarzt. Dieses Angebot wird von der Rentenversicherung, in einzelnen Fällen aber auch von deiner Krankenkasse, bezahlt.  
   
**Ambulante Psychotherapie**  
In einer ambulanten Psychotherapie führst du mit niedergelassenen Psychotherapeuten Gespräche, meist einmal pro Woche. Möglich ist dabei auch die Kombination aus Einzel- und Gruppengesprächen. Die Wartezeiten auf eine ambulante Psychotherapie sind lang, daher solltest du dich bei Interesse frühzeitig um einen Therapieplatz kümmern. Dieses Angebot wird von deiner Krankenkasse bezahlt.  
   
**Psychiatrische Institutsambulanz**  
Psychiatrische Institutsambulanzen sind meistens angliedert an Kliniken und Krankenhäuser für Psychiatrie und Psychotherapie. Sie helfen dir mit regelmäßigen Terminen bei Psychologen, Ärzten und Sozialpädagogen dabei, nach deinem stationären Aufenthalt in dein gewohntes Umfeld zurückzukehren und dein Leben wieder gut zu bewältigen. Die Wartezeiten sind meist kürzer als für die ambulante Psychotherapie und sind daher als Alternative sehr gut geeignet. Dieses Angebot wird von deiner Krankenkasse bezahlt."""
            )
        )
    ),
    FaqCategoryData(
        name = "Kontakt aufnehmen",
        entries = listOf(
            FaqEntryData(
                question = "Wie finde ich Einrichtungen in meiner Region?",
                answer = """**Beratungsstelle finden**  
Eine regionale Suchtberatungsstelle in deiner Nähe findest du online über:  
- [Das Verzeichnis der Bundeszentrale für gesundheitliche Aufklärung](https://www.bzga.de/service/beratungsstellen/suchtprobleme/)  
- [Die Suche des Blauen Kreuzes in Deutschland](https://www.blaues-kreuz.de/de/angebote-und-hilfe/)   
- [Die Suche der Bundeszentrale für gesundheitliche Aufklärung (BZgA).](https://www.kenn-dein-limit.de/handeln/telefonberatung/)   
   
**Selbsthilfegruppe finden**  
Über Selbsthilfegruppen in deiner Nähe kannst du dich bei jeder Beratungsstelle informieren. Auch im Internet kannst du eine solche Gruppe finden. Dazu kannst du in einer Suchmaschine wie Google folgende Suchbegriffe eingeben „Selbsthilfegruppe + Alkohol + Name deiner Stadt“. Zusätzlich kannst du dich über die folgenden Organisationen über Angebote in deiner Region informieren:  
- [Blaus Kreuz Deutschland e. V.](https://www.blaues-kreuz.de/)  
- [Anonyme Alkoholiker Interessensgemeinschaft e. V.](https://www.anonyme-alkoholiker.de/)  
- [Freundeskreis für Suchtkrankenhilfe Bundesverband e. V.](https://www.freundeskreise-sucht.de/)    
   
**Entwöhnungstherapie finden**  
In Deutschland gibt es eine große Zahl von Einrichtungen, in denen du eine Entwöhnungstherapie in Anspruch nehmen kannst. In Kliniken zur stationären oder tagesklinischen Entwöhnung stehen rund 10.000 Therapieplätze zur Verfügung. Um eine passende Einrichtung für dich zu finden, kannst du dich an eine Suchtberatungsstelle oder deinen Hausarzt wenden. Weitere Informationen erhältst du:  
- Über die Einrichtungssuche des [Fachverband Sucht e. V.](https://www.sucht.de/home.html)  
- Über die Therapieplatzsuche des [Bundesverband für stationäre Suchtkrankenhilfe e. V.](https://www.therapieplaetze.de/)   
   
**Ambulante Psychotherapie finden**  
Um einen ambulanten Psychotherapieplatz zu finden, kannst du dich an deine Krankenkasse oder an die Servicestelle der Kassenärztlichen Bundesvereinigung wenden:  
- Telefonisch unter [116117](tel:116117)  
- Oder im Internet die Seite der [Terminservicestelle](https://www.kbv.de/html/terminservicestellen.php) besuchen  
   
**Psychiatrische Institutsambulanz finden**  
Um eine psychiatrische Institutsambulanz in deiner Nähe zu finden, kannst du in einer Suchmaschine wie Google folgende Suchbegriffe eingeben: „Psychiatrische Institutsambulanz + Name deiner Stadt“. Falls es in deiner Stadt keine psychiatrische Institutsambulanz gibt, gib den Namen einer größeren Stadt in der Nähe ein. Viele psychiatrische Institutsambulanzen behandeln Suchterkrankungen - um sicher zu sein, dass auch die von dir gewählte Institutsambulanz Suchterkrankungen behandelt, kannst du auf der Internetseite nachschauen oder anrufen."""
            ),
            FaqEntryData(
                question = "Wie nehme ich Kontakt auf?",
                answer = "Zu manchen Einrichtungen für eine Weiterbehandlung kannst du direkt Kontakt aufnehmen (Selbsthilfegruppe, Beratungsstelle), bei anderen (Entwöhnungstherapie, ambulante Psychotherapie) hilft dir dein Hausarzt oder eine Terminservicestelle bei der Anbahnung des Kontakts. Siehe dazu auch den Punkt „Wie finde ich Einrichtungen in meiner Region?“  \n" +
                        "Unabhängig von der Art des Weiterbehandlungsangebots braucht es aber immer deine Initiative bei der Kontaktaufnahme und die Kooperation mit den Personen und Einrichtungen, die dich bei der Kontaktaufnahme unterstützen wollen."
            ),
            FaqEntryData(
                question = "Was muss ich für die Kontaktaufnahme tun?",
                answer = "Um eine Weiterbehandlung zu erhalten, musst du meist selbst die Initiative ergreifen. Zusätzlich wirst du sehr wahrscheinlich viel recherchieren, telefonieren oder E-Mails schreiben müssen. Das kann ziemlich anstrengend und vielleicht auch frustrierend sein, insbesondere wenn du mal niemanden erreichst, Absagen erhältst oder sich nicht bei dir zurückgemeldet wird. Ein weiteres Hindernis können Gefühle von Scham oder Angst sein, manchmal spielen auch negative Gedanken wie „Das bringt doch eh nichts“ oder „Ich habe eigentlich gar keine Lust“ eine Rolle. Auch wenn es in solchen Momenten unendlich schwer erscheint: Solche Gefühle und Gedanken sind ganz normal und werden wieder vergehen. Wichtig ist, dass du dich dadurch nicht von einer Kontaktaufnahme abhalten lässt. Du bist nicht alleine, es steht dir professionelle Hilfe zur Verfügung, also bleibe weiter dran."
            )
        )
    ),
    FaqCategoryData(
        name = "Treffen vereinbaren",
        entries = listOf(
            FaqEntryData(
                question = "Wie motiviere ich mich für ein Treffen?",
                answer = "Wenn du merkst, dass es dir schwerfällt, ein Treffen für eine Weiterbehandlung zu vereinbaren, denke an folgendes: Eine zusätzliche Weiterbehandlung in Anspruch zu nehmen, kann ein weiterer wichtiger Schritt für dich und deine Gesundheit sein. Weil du diese App nutzt, zeigt sich bereits dein Wunsch nach Veränderung und nach einem besseren Umgang mit Alkohol – und das ist sehr gut! Dieser Einsatz für dich selbst ist keine Selbstverständlichkeit, sondern verdient großen Respekt und Anerkennung. Mache dir also bewusst, dass du schon jetzt viel für deine Gesundheit investiert hast. Um die nötige Motivation für den nächsten Schritt zu entwickeln, denke an deine Gründe, warum du abstinent sein möchtest. Versuche dadurch wieder Motivation aufkommen zu lassen und sie für die Vereinbarung eines Treffens für eine Weiterbehandlung zu nutzen."
            ),
            FaqEntryData(
                question = "Was ist ein passender Termin für mich?",
                answer = "Den ersten Termin für ein Kennenlernen der Weiterbehandlung kannst du dir vielleicht nicht aussuchen. Mit den folgenden Punkten kannst du aber jeden Termin so passend wie möglich für dich gestalten:  \n" +
                        "- Lege dir unmittelbar vor und nach dem Termin zur Weiterbehandlung keine anderen wichtigen Termine. So verhinderst du Termindruck oder eine mögliche Verspätung.  \n" +
                        "- Eine inhaltliche Vorbereitung ist nicht unbedingt erforderlich. Aber es kann helfen, wenn du ungefähr weißt, was du dir von der Weiterbehandlung wünschst.  \n" +
                        "- Wenn du deinem Coach mitteilst, zu welchem Hilfsangebot du möchtest oder ihr dies gemeinsam besprochen habt, kann dein Coach das Hilfsangebot mit Adresse in der App hinterlegen. Dort kannst du dann auf die Adresse klicken, um einen Routenplan zu erhalten."
            )
        )
    ),
    FaqCategoryData(
        name = "Ersten Termin wahrnehmen",
        entries = listOf(
            FaqEntryData(
                question = "Wie gehe ich mit Aufregung oder Angst vor einem Ersttermin um?",
                answer = "Es ist normal, dass du vor deinem ersten Termin bei einem Hilfsangebot nervös oder aufgeregt bist. Das ist auch in Ordnung. Wichtig ist, dass du trotzdem einen Termin ausmachst und auch zu diesem hingehst. Beachte dabei die folgenden Punkte:  \n" +
                        "- Mache dir klar, dass dieser Termin freiwillig ist und du immer mit Menschen sprichst, die dies beruflich machen und bereits sehr viel Erfahrung haben. Diese Menschen wissen auch, wie schwer es für Betroffene sein kann, einen solchen Termin wahrzunehmen.  \n" +
                        "- Du bist mit deinen Problemen nicht allein – viele Menschen arbeiten an ihrer Abstinenz. Bei deinem Hilfsangebot wirst du darum auf Verständnis und auch auf Anerkennung für deine Motivation stoßen.  \n" +
                        "- Trotz der Freiwilligkeit des Termins kann dieser sehr wichtig sein, um dein Leben abstinent und gesünder zu gestalten. Bleib also dran und lass dich nicht entmutigen."
            )
        )
    ),
    FaqCategoryData(
        name = "An Hilfsangebot dranbleiben",
        entries = listOf(
            FaqEntryData(
                question = "Wie schaffe ich es, Angebote nachhaltig zu nutzen?",
                answer = "Wenn du deinen ersten Termin bei einem Hilfsangebot wahrgenommen hast, kannst du sehr stolz auf dich sein! Dies ist ein erster Schritt, um Unterstützung für ein abstinentes Leben zu erhalten.  \n" +
                        "- Falls du einmal nicht für einen Termin motiviert bist: Denke an deine übergeordneten Ziele, zum Beispiel, dass du abstinent sein möchtest. Denke auch daran, warum du abstinent sein willst. Wenn du dieses Ziel vor Augen hast, mache dir klar, dass jeder Termin dich Schritt für Schritt auf dem Weg zu diesem Ziel begleitet.  \n" +
                        "- Auch bei Hilfsangeboten kann es manchmal zu Schwierigkeiten kommen. Vielleicht hat etwas nicht so geklappt wie geplant oder ein Termin wurde verschoben. Besonders nach einem Rückfall kann es Überwindung kosten, das Hilfsangebot weiter zu besuchen. Mache dir in solchen Momenten bewusst, warum du abstinent sein möchtest und dass ein Hilfsangebot dir bei diesem Ziel helfen kann. Denn gerade bei Schwierigkeiten ist es sehr wichtig, trotzdem hinzugehen und dranzubleiben.  \n" +
                        "- Es kann passieren, dass du den Eindruck hast, dass ein Hilfsangebot doch nichts für dich ist und du lieber wechseln möchtest. Bevor du ein Hilfsangebot aufgibst, solltest du dir aber wirklich sicher sein, dass es nicht passt und dass du nicht bloß kurzzeitig keine Motivation mehr dafür hast. Es ist wichtig, dass du dir für eine solche Entscheidung Zeit nimmst, dem Hilfsangebot noch eine Chance gibst und nichts überstürzt. Sprich am besten auch mit den Verantwortlichen des Hilfsangebots über deine Zweifel. Falls du dennoch zum Schluss kommst, dass das Hilfsangebot nicht zu dir passt, suche dir nach Möglichkeit rechtzeitig ein anderes Hilfsangebot. Hierbei kann dich auch eine Beratungsstelle gut unterstützen."
            )
        )
    )
)
