R = src/main/java/com/melvemex/app/R.java
# one line "type name id" for each constant of an R.java
ids = awk -F'[ =;]+' '/static.*class/ {t = $$(NF-1)} /static.*int/ {print t, $$(NF-2), $$(NF-1)}'

all: build/classes/com/melvemex/app/R.class build/app.ap_

build/classes/com/melvemex/app/R.class: $(R)
	javac -d build/classes $<

# public.xml, made from R, keeps each resource at R's id
build/app.ap_: $(R) src/main/AndroidManifest.xml $(shell find src/main/res)
	mkdir -p build/ids/values build/gen
	$(ids) $< | awk 'BEGIN {print "<resources>"} {n = $$2; if ($$1 == "style") gsub("_", ".", n); \
	print "<public type=\"" $$1 "\" name=\"" n "\" id=\"" $$3 "\"/>"} END {print "</resources>"}' > build/ids/values/public.xml
	aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S build/ids --auto-add-overlay \
	-I /usr/share/android-framework-res/framework-res.apk -J build/gen -F $@

test: all
	$(ids) build/gen/R.java > build/gen/ids
	$(ids) $(R) | awk 'NR == FNR {made[$$0]; next} $$0 in made {p++; next} {f++; print "differs or missing:", $$0} \
	END {print p + 0 " passed, " f + 0 " failed"; exit f > 0}' build/gen/ids -

.PHONY: all test
