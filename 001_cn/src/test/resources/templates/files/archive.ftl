<w:document><w:t>${outPutDocStr(title)}</w:t><w:t>${name}</w:t></w:document>
